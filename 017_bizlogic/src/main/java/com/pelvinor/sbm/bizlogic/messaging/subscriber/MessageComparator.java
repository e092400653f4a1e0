/*
 * Orders BizMessages by the integer the shared map gives each message name, so sorting with it
 * puts lower-ranked messages first.
 */
package com.pelvinor.sbm.bizlogic.messaging.subscriber;

import java.util.Comparator;
import java.util.Map;

public class MessageComparator implements Comparator<BizMessage>
{
    Map<String, Integer> messageOrdering;
    
    public MessageComparator(Map<String, Integer> messageOrdering)
    {        
        this.messageOrdering = messageOrdering;
    }
    
    @Override
    public int compare(BizMessage message1, BizMessage message2)
    {        
        String nameOfMessage1 = message1.getMessageName();
                
        // Every compared message name must be a key in the map; a missing name yields null, and
        // unboxing it throws NullPointerException.
        int subscriptionOrderOfMessage1 = messageOrdering.get(nameOfMessage1).intValue();
        
        String nameOfMessage2 = message2.getMessageName();
                
        int subscriptionOrderOfMessage2 = messageOrdering.get(nameOfMessage2).intValue();
                
        // For example, ranks 2 and 5 give -1, and equal ranks give 0.
        if(subscriptionOrderOfMessage1 < subscriptionOrderOfMessage2)
            return -1;
        else if(subscriptionOrderOfMessage1 == subscriptionOrderOfMessage2)
            return 0;
        else
            return 1;
    }
}
