/*
 * Prints the piname attribute after passing it through BizManageOutput.trimSubprocessName. If that
 * call throws, the untrimmed name is printed instead.
 */
package com.pelvinor.sbm.bpmportal.tag;

import com.pelvinor.sbm.bizmanage.processreportgenerator.BizManageOutput;

import java.io.IOException;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.tagext.TagSupport;

public class TrimSubprocessNameTag extends TagSupport
{

    public TrimSubprocessNameTag()
    {
        piname = "";
    }

    public int doStartTag()
        throws JspException
    {
        return 0;
    }

    public int doEndTag()
        throws JspException
    {
        JspWriter jspwriter = pageContext.getOut();
        try
        {
            // Any exception from trimming or writing lands in the catch, which prints the raw
            // name. If that write fails too, the IOException is dropped and nothing is printed.
            jspwriter.print(BizManageOutput.trimSubprocessName(getPiName()));
        }
        catch(Exception exception)
        {
            try
            {
                jspwriter.print(getPiName());
            }
            catch(IOException ioexception) { }
        }
        return 6;
    }

    public void setPiName(String s)
    {
        piname = s;
    }

    public String getPiName()
    {
        return piname;
    }

    private String piname;
    public static boolean flag = false;

}
