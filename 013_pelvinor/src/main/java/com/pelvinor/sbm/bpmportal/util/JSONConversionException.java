package com.pelvinor.sbm.bpmportal.util;

//referenced classes of package com.pelvinor.sbm.bpmportal.util:
//         PortalException

public class JSONConversionException extends PortalException
{

  static final long serialVersionUID = -2791421159786045601L;
}
