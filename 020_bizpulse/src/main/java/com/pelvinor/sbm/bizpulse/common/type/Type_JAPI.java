/*
 * Maps between Java classes and the compiler's type system. The first static block loads the Class
 * constants through getClassForName, which resolves primitive names first, then uses this class's
 * loader, and yields null when a class cannot be loaded. getBPType turns a Class into a compiler
 * type, getComponentClass goes the other way, and match tests whether a Class fits a compiler
 * type. The nested types wrap a Class, with arrays held as an element type plus a dimension count.
 * The second static block registers XML, DOMNode and DOMXPath with declare_type.
 */
package com.pelvinor.sbm.bizpulse.common.type;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;

import java.util.Hashtable;
import java.util.List;

public class Type_JAPI extends Type_Collection {

	// Java Object
	static public final Class Java_ObjectType;

	/**
	 * Each constant is set by the static block below and stays null if its class cannot be loaded.
	 */
	static public final Class Java_ByteType;

	static public final Class Java_IntegerType;

	static public final Class Java_ShortType;

	static public final Class Java_LongType;

	static public final Class Java_DoubleType;

	static public final Class Java_FloatType;

	static public final Class Java_CharacterType;

	static public final Class Java_BooleanType;

	static public final Class Java_StringType;

	static public final Class Java_DateType;

	static public final Class Java_DOMNode;

	static public final Class Java_EventType;;

	static public final Class Java_XMLType;

	static public final Class Java_XPathMatcher;

	static {
		// Object
		Java_ObjectType = getClassForName("java.lang.Object");
		// Wrappers
		Java_ByteType = getClassForName("java.lang.Byte");
		Java_IntegerType = getClassForName("java.lang.Integer");
		Java_ShortType = getClassForName("java.lang.Short");
		Java_LongType = getClassForName("java.lang.Long");
		Java_DoubleType = getClassForName("java.lang.Double");
		Java_FloatType = getClassForName("java.lang.Float");
		Java_CharacterType = getClassForName("java.lang.Character");
		Java_BooleanType = getClassForName("java.lang.Boolean");
		Java_StringType = getClassForName("java.lang.String");
		Java_DateType = getClassForName("java.util.Date");
		// others
		Java_DOMNode = getClassForName("org.w3c.dom.Node");
		Java_EventType = getClassForName("com.pelvinor.sbm.bizpulse.intf.BPEvent");
		// The '$' form is the binary name that loadClass needs for a nested class.
		Java_XMLType = getClassForName("com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI$JavaEventValue");
		Java_XPathMatcher = getClassForName("com.pelvinor.sbm.bizpulse.common.intf.BSValue$XPathMatcher");
	}

	/**
	 * Primitive names are tried first because a class loader cannot resolve them: "long" gives
	 * Long.TYPE, while "java.lang.Long" gives the wrapper class. A missing class returns null
	 * instead of throwing.
	 */
	static public Class getClassForName(String name) {
		Class c = getPrimitiveClass(name);
		if (c != null)
			return c;
		ClassLoader cl = Type_JAPI.class.getClassLoader();
		try {
			return cl.loadClass(name);
		} catch (ClassNotFoundException cnfe) {
			return null;
		}
	}

	/**
	 * Any other name, including a wrapper name such as "Integer", returns null.
	 */
	static public Class getPrimitiveClass(String name) {
		if (name.equals("int"))
			return Integer.TYPE;
		if (name.equals("short"))
			return Short.TYPE;
		if (name.equals("long"))
			return Long.TYPE;
		if (name.equals("double"))
			return Double.TYPE;
		if (name.equals("float"))
			return Float.TYPE;
		if (name.equals("char"))
			return Character.TYPE;
		if (name.equals("boolean"))
			return Boolean.TYPE;
		if (name.equals("byte"))
			return Byte.TYPE;
		if (name.equals("void"))
			return Void.TYPE;
		return null;
	}

	// true if subclz is superclz or derives from / implements it
	static public boolean isSuperClass(Class superclz, Class subclz) {
		// Recursion walks the superclass chain and then each interface. A null subclz ends a
		// branch, and superclz must be non-null. For example, isSuperClass(Number, Integer) fails
		// the equality test and then recurses on Integer's superclass, Number, which returns true.
		if (subclz == null)
			return false;
		// With Object as superclz, any non-null class matches, primitive classes included.
		if (superclz == Java_ObjectType)
			return true;
		if (superclz.equals(subclz))
			return true;
		if (isSuperClass(superclz, subclz.getSuperclass()))
			return true;
		Class[] interfaces = subclz.getInterfaces();
		for (int i = 0; i < interfaces.length; i++)
			if (isSuperClass(superclz, interfaces[i]))
				return true;
		return false;
	}

	static public BSCompiler.Type create_java_type(Class type) {
		return create_java_type(type, 0);
	}

	/**
	 * Array levels are peeled recursively while degree is counted: int[][] becomes int[] with
	 * degree 1, then int with degree 2, giving JAVAARRAY(int, 2). A non-array class gives a plain
	 * JavaObjectType, even for String.
	 */
	static public BSCompiler.Type create_java_type(Class type, int degree) {
		if (type.isArray())
			return create_java_type(type.getComponentType(), degree + 1);
		BSCompiler.Type t = JAVAOBJECT(type);
		if (degree == 0)
			return t;
		// The cast holds because JAVAOBJECT always builds a JavaObjectType.
		return JAVAARRAY(((JavaObjectType) t).getJavaClass(), degree);
	}

	/**
	 * Int, short and long, primitive or wrapper, all collapse to I(), and float and double
	 * collapse to D(). Any other class, arrays included, goes to create_java_type. c must be
	 * non-null.
	 */
	static public BSCompiler.Type getBPType(Class c) {
		if (c == Void.TYPE) {
			return V();
		} else if (c == Integer.TYPE || c == Short.TYPE || c == Long.TYPE
				|| c.equals(Java_IntegerType) || c.equals(Java_ShortType)
				|| c.equals(Java_LongType)) {
			return I();
		} else if (c == Double.TYPE || c == Float.TYPE
				|| c.equals(Java_DoubleType) || c.equals(Java_FloatType)) {
			return D();
		} else if (c == Character.TYPE || c.equals(Java_CharacterType)) {
			return C();
		} else if (c == Boolean.TYPE || c.equals(Java_BooleanType)) {
			return B();
		} else if (c == Byte.TYPE || c.equals(Java_ByteType)) {
			return BYTE();
		} else if (c.equals(Java_StringType)) {
			return STRING();
		} else if (c.equals(Java_DateType)) {
			return DATE();
		} else if (c.equals(Java_EventType)) {
			return find_sys_type("EVENT");
		} else if (c.equals(Java_XMLType)) {
			return XML();
		}
		return create_java_type(c);
	}

	/**
	 * Works on t.leaf(). Every integer type maps to Long.TYPE, so short becomes I() and then comes
	 * back as long. String, date and event are tested before the JavaObjectType case. Any other
	 * type returns null.
	 */
	public static Class getComponentClass(BSCompiler.Type t) {
		t = t.leaf();
		if (t.isVoidType())
			return Void.TYPE;
		else if (t.isByteType())
			return Byte.TYPE;
		else if (t.isIntType())
			return Long.TYPE;
		else if (t.isDoubleType())
			return Double.TYPE;
		else if (t.isCharType())
			return Character.TYPE;
		else if (t.isBooleanType())
			return Boolean.TYPE;
		else if (t.isStringType())
			return Java_StringType;
		else if (t.isDateType())
			return Java_DateType;
		else if (t.isEventType())
			return Java_EventType;
		else if (t.isParamType() || t.isAnyType() || t.isNilType())
			return Java_ObjectType;
		else if (t instanceof JavaObjectType)
			return ((JavaObjectType) t).getJavaClass();
		else
			return null;
	}

	/**
	 * For an array class, the compiler type is rebuilt from c and compared on degree and on copies
	 * of the element types. For example, String[][] becomes jarray<string>[][], which matches only
	 * a degree-2 array whose element matches STRING().
	 */
	static public boolean match(Class c, BSCompiler.Type t) {
		t = t.leaf();
		if (c.isArray()) {
			if (!(t instanceof JavaArrayType))
				return false;
			JavaArrayType jat1 = (JavaArrayType) create_java_type(c);
			JavaArrayType jat2 = (JavaArrayType) t;
			if (jat1.getDegree() != jat2.getDegree())
				return false;
			return jat1.getProjType().copy().match(jat2.getProjType().copy());
		}
		// Nil matches any non-array class. In the wrapper checks below, c must be the wrapper or
		// one of its supertypes, so a parameter declared Number accepts a script int.
		if (t.isNilType())
			return true;
		else if (t.isVoidType())
			return c == Void.TYPE;
		else if (t.isIntType()) {
			// int,short,long
			return c == Integer.TYPE
					|| c == Short.TYPE
					|| c == Long.TYPE
					|| isSuperClass(c, Type_JAPI.Java_IntegerType)
					|| isSuperClass(c, Type_JAPI.Java_ShortType)
					|| isSuperClass(c, Type_JAPI.Java_LongType);
		} else if (t.isDoubleType())
			// float, double
			return c == Double.TYPE
					|| c == Float.TYPE
					|| isSuperClass(c, Type_JAPI.Java_DoubleType)
					|| isSuperClass(c, Type_JAPI.Java_FloatType);
		else if (t.isCharType())
			// char
			return c == Character.TYPE
					|| isSuperClass(c, Type_JAPI.Java_CharacterType);
		else if (t.isByteType())
			// byte
			return c == Byte.TYPE
					|| isSuperClass(c, Type_JAPI.Java_ByteType);
		else if (t.isBooleanType())
			// boolean
			return c == Boolean.TYPE
					|| isSuperClass(c, Type_JAPI.Java_BooleanType);
		else if (t.isStringType())
			// string
			return isSuperClass(c, Type_JAPI.Java_StringType);
		else if (t.isDateType()) {
			// Date
			return isSuperClass(c, Type_JAPI.Java_DateType);
		} else if (t.isEventType())
			return isSuperClass(c, Type_JAPI.Java_EventType);
		else if (t instanceof JavaObjectType)
			return isSuperClass(c, ((JavaObjectType) t).getJavaClass());
		return false;
	}

	// class type
	// create a new class type
	static public BSCompiler.Type JAVAOBJECT(Class cls) {
		// Each call builds a new instance; nothing is cached.
		return new JavaObjectType(cls);
	}

	static public class JavaObjectType extends Type implements
			BSCompiler.JavaObjectType {
		private Class cls;

		public JavaObjectType(AppMgr amgr, String packageName, String className)
				throws BSCompiler.TypeError {
			// Everything up to and including the first '.' is dropped: "x.Foo" gives "Foo", and a
			// name without a dot is kept whole because indexOf returns -1.
			className = className.substring(className.indexOf('.') + 1);
			try {
				cls = amgr.getClassForName(packageName, className);
				// A null result from the app manager becomes TypeError BizPulse_ERR_525. The catch
				// below rethrows that error unchanged.
				if (cls == null) {
					throw new BSCompiler.TypeError("BizPulse_ERR_525",
							"JavaObjectType: class not found: {0}", className);
				}
			} catch (BSCompiler.TypeError ex) {
				throw ex;
			}

		}

		public JavaObjectType(Class c_) {
			cls = c_;
		}

		public boolean isJavaObjectType() {
			return true;
		}

		public boolean isStringType() {
			return cls.equals(Type_JAPI.Java_StringType);
		}

		public boolean isDateType() {
			return cls.equals(Type_JAPI.Java_DateType);
		}

		public Class getJavaClass() {
			return cls;
		}

		/**
		 * The instance holds only a Class, so the copy shares it.
		 */
		public BSCompiler.Type copy(Hashtable map) {
			return this;
		}

		/**
		 * This type accepts t when cls is t's class or one of its supertypes, so Number matches
		 * Integer but not the reverse. An array type is accepted only when cls is Object.
		 */
		protected boolean _match(BSCompiler.Type t) {
			if (t instanceof JavaArrayType)
				return cls == java.lang.Object.class;
			if (!(t instanceof JavaObjectType))
				return false;
			JavaObjectType jot = (JavaObjectType) t;
			return isSuperClass(cls, jot.cls);
		}

		public String toString(List l) {
			// Class.toString gives for example "class java.util.Date", and the text after the
			// first space is prefixed with "java.", giving "java.java.util.Date". A primitive has
			// no space, so int gives "java.int".
			String str = cls.toString();
			int n = str.indexOf(' ');
			return "java" + "." + str.substring(n + 1);
		}

		public boolean include(BSCompiler.Type var) {
			return false;
		}

		// XML
		public boolean isXMLType() {
			// True when XMLFactory.find has an entry for this type.
			return XMLFactory.find(this) != null;
		}

	}

	// array type
	static public BSCompiler.Type JAVAARRAY(Class cls, int degree) {
		return new JavaArrayType(cls, degree);
	}

	static public BSCompiler.Type JAVAARRAY(BSCompiler.Type t, int degree) {
		return new JavaArrayType(t, degree);
	}

	/**
	 * An element type plus a dimension count. The element type is stored after leaf() or after
	 * mapping through getBPType, so Java scalars become built-in types.
	 */
	static public class JavaArrayType extends Type {
		private BSCompiler.Type type;

		private int degree;

		public JavaArrayType(Class cls, int degree) {
			this.type = getBPType(cls);
			this.degree = degree;
		}

		public JavaArrayType(BSCompiler.Type type_, int degree_) {
			this.type = type_.leaf();
			this.degree = degree_;
		}

		public BSCompiler.Type getProjType() {
			return type;
		}

		public int getDegree() {
			return degree;
		}

		/**
		 * Adds one dimension, so degree 1 becomes 2.
		 */
		public JavaArrayType curry(int idxnum) {
			return new JavaArrayType(type, degree + 1);
		}

		/**
		 * Removes one dimension. At degree 1 the result is the element type itself, so
		 * jarray<string>[] gives string.
		 */
		public BSCompiler.Type uncurry() {
			if (degree > 1) {
				return new JavaArrayType(type, degree - 1);
			} else
				return type;
		}

		public BSCompiler.Type copy(Hashtable map) {
			return new JavaArrayType(type.copy(map), degree);
		}

		/**
		 * Requires equal degrees; the element types then decide through match.
		 */
		protected boolean _match(BSCompiler.Type t) {
			if (!(t instanceof JavaArrayType))
				return false;
			JavaArrayType jat = (JavaArrayType) t;
			if (degree != jat.degree)
				return false;
			return type.match(jat.type);
		}

		public boolean include(BSCompiler.Type var) {
			return false;
		}

		/**
		 * For degree 2 over STRING() this gives "jarray<string>[][]".
		 */
		public String toString(List l) {
			StringBuffer str = new StringBuffer();
			for (int i = 0; i < degree; i++)
				str.append("[]");

			return "jarray" + "<" + type.toString(l) + ">" + str.toString();
		}

	}

	/**
	 * This runs after the first static block, so Java_StringType is already set when the shared
	 * instance is built.
	 */
	static private final StringType _JAVA_STRING = new StringType();

	// java string type
	static public BSCompiler.Type STRING() {
		return _JAVA_STRING;
	}

	/**
	 * Always reports string, prints "string" and is never XML. DateType below does the same for
	 * dates.
	 */
	static public class StringType extends JavaObjectType {
		public StringType() {
			super(Java_StringType);
		}

		public boolean isStringType() {
			return true;
		}

		public String toString(List l) {
			return "string";
		}

		public boolean include(BSCompiler.Type var) {
			return false;
		}

		// XML
		public boolean isXMLType() {
			return false;
		}

	}

	static private final DateType _JAVA_DATE = new DateType();

	// date type
	static public BSCompiler.Type DATE() {
		return _JAVA_DATE;
	}

	static public class DateType extends JavaObjectType {
		public DateType() {
			super(Java_DateType);
		}

		public boolean isDateType() {
			return true;
		}

		public String toString(List l) {
			return "date";
		}

		public boolean include(BSCompiler.Type var) {
			return false;
		}

		// XML
		public boolean isXMLType() {
			return false;
		}

	}

	// XML
	static XMLType createXMLType(String publickey, String url) {
		try {
			return new XMLType(publickey, url);
		} catch (BSCompiler.TypeError e) {
		}
		return null;
	}

	/**
	 * Shared instances, registered by name in the static block below.
	 */
	static public BSCompiler.Type domXPathType = new JavaObjectType(
			Java_XPathMatcher);

	static public BSCompiler.Type domType = new JavaObjectType(Java_DOMNode);

	static public final String TYPE_XML = "XML";

	static {
		// Calling XML() initializes XMLType, which builds rootXML.
		declare_type(TYPE_XML, XML());
		declare_type("DOMNode", domType);
		declare_type("DOMXPath", domXPathType);
	}

	static public BSCompiler.Type XML() {
		return XMLType.rootXML;
	}

	static public BSCompiler.Type XML(String publickey, String url) {
		return createXMLType(publickey, url);
	}

	/**
	 * The body is empty; a call only forces this class's static initializers to run, which
	 * registers the type names.
	 */
	static public void touch() {
	};

	/**
	 * A DOM Node type tagged with a name and a URL. rootXML, with both empty, acts as the generic
	 * XML type.
	 */
	static public class XMLType extends JavaObjectType {
		public static XMLType rootXML = Type_JAPI.createXMLType("", "");

		private String url;

		private String name;

		public XMLType(String name, String url_) throws BSCompiler.TypeError {
			super(Java_DOMNode);
			url = url_;
			this.name = name;
		}

		public String getURL() {
			return url;
		}

		public String getName() {
			return name;
		}

		public BSCompiler.Type copy(Hashtable map) {
			return this;
		}

		/**
		 * t must be an XMLType and pass the Node class check. An empty name and URL on this side
		 * accepts any XMLType, so rootXML matches XML("a","u"); the reverse fails because "u"
		 * differs from "".
		 */
		protected boolean _match(BSCompiler.Type t) {
			if (!(t instanceof XMLType))
				return false;
			if (!super._match(t))
				return false;
			if (url.equals("") && name.equals(""))
				return true;
			XMLType xt = (XMLType) t;
			return url.equals(xt.url) && name.equals(xt.name);
		}

		/**
		 * Prints as %XML<"name","url">.
		 */
		public String toString(List l) {
			return "%" + TYPE_XML + "<" + "\"" + name + "\"" + "," + "\""
					+ url + "\"" + ">";
		}

		public boolean include(BSCompiler.Type var) {
			return false;
		}

		// XML
		public boolean isXMLType() {
			return true;
		}

	}

}
