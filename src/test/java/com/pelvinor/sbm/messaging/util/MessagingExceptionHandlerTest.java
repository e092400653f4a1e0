/*
 * Checks that an error code with an argument becomes its readable message sentence.
 */
package com.pelvinor.sbm.messaging.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MessagingExceptionHandlerTest {

    @Test
    public void unknownMessageReadsAsItsSentence() {
        // MDService.getMessageDescriptor raises this for a message name with no descriptor
        String text = MessagingExceptionHandler.self().createException("SBM_ERR_2036",
                "MDService.getMessageDescriptor(S)", new Object[] { "OrderPlaced" }).getMessage();
        // The code appears in parentheses and the argument is filled in as the message name.
        assertTrue(text, text.contains("(2036) Message OrderPlaced not found."));
    }
}
