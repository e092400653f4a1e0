/*
 * Holds named beans and result flags like its sibling views, and its getters return exactly what
 * the setters stored. Its constructor also reads SimpleView.z and may flip PortalUtil.z. A new
 * instance starts valid, with no redirect and a null next URL, error page and exception.
 */
package com.pelvinor.sbm.bpmportal.mvc2.bizsite.view;

import com.pelvinor.sbm.bpmportal.mvc2.View;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.HashMap;

public class ShowFilter implements View
{ private HashMap beans = null;
  private boolean isValid = true;
  private Exception exception = null;
  private boolean requireRedirect = false;
  private String errorPage = null;
  private String nextURL = null;

  public ShowFilter()
  {
	  // SimpleView.z is read before the map is created. Any nonzero value, negative ones included,
	  // negates PortalUtil.z once for each ShowFilter built. So two constructions while z stays
	  // nonzero leave PortalUtil.z as it was.
	  int guard = SimpleView.z;
	  beans = new HashMap();
	  // toggles the shared flag whenever the counter in SimpleView is set
	  if ( guard!=0 )
	    PortalUtil.z = !PortalUtil.z;
  }

  public String[] getBeanNames()
  { return (String[])beans.keySet().toArray(new String[0]);
  }

  public Object getBean(String name)
  { 
	  if ( name==null )
      return null;
    return beans.get(name);
    
  }

  public void setBean(String name, Object value)
  { beans.put(name,value);
  }

  public String getNextURL()
  { return nextURL;
  }

  public boolean getRedirectRequired()
  { return requireRedirect;
  }

  public String getErrorPage()
  { return errorPage;
  }

  public void setException(Exception exception)
  { this.exception = exception;
  }

  public Exception getException()
  { return exception;
  }

  public void makeInvalid()
  { isValid = false;
  }

  public boolean isValid()
  { return isValid;
  }

  public void setRedirectRequired(boolean flag)
  { requireRedirect = flag;
  }

  public void setNextURL(String url)
  { nextURL = url;
  }

  public void setErrorPage(String page)
  { errorPage = page;
  }
}
