package com.pelvinor.sbm.adapters.framework.designer;

/**
 * <p>This interface acts as a couple between the AdapterPackager class and
 * any mechanism for prompting the user for a YES, NO, or CANCEL response.</p>
 */
public interface PromptListener {
    /**
     * getYesNoCancelResponse returns one of these three codes. Callers compare the result against
     * them by equality, so the values must stay distinct.
     */
    public static final int YES    = 0;
    public static final int NO     = 1;
    public static final int CANCEL = 2;
    
    /**
     *  <p>This method is called by the AdapterPackager any
     *  time that it needs to ask the user for a YES/NO/CANCEL response.
     *
     *  @param  prompt the prompt to ask the user.
     *  @param  defaultResponse the default response for this prompt.
     *
     *  @return one of YES, NO or CANCEL.
     */
    public int getYesNoCancelResponse( String prompt,
                                       boolean defaultResponse )
	    throws Exception;
}
