/*
 * Turns parsed type expressions into compiler types. Each nested TExp subclass holds the parts of
 * one form of type syntax and implements compile(tvars, context). That method compiles child
 * expressions first, then builds a type from factories such as Type_Core, Type_Collection and the
 * unqualified helpers, or asks the Context for names, type schemes, Java classes and namespaces.
 * One Hashtable of type variables is passed down through a whole compile call, so a variable name
 * used twice in one expression yields one type. Failed lookups and shape mismatches are raised as
 * CompilerError with a code and a message pattern.
 */
package com.pelvinor.sbm.bizpulse.compiler.node2;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Collection;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.common.type.Type_Rule;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class TExps extends Type_JAPI {

	/** The Type expression base class */
	public static abstract class TExp extends Node {

		public TExp(BSCompiler.SourceLocation location) {
			super(location);
		}

		/** Compile the type expression to get the proper type */
		public BSCompiler.Type compile(Context context) throws CompilerError {
			// Each top-level compile starts with its own empty table, so type variables are never
			// shared between separate compile calls.
			return compile(new Hashtable(), context);
		}

		/**
		 * Implementations pass the same tvars table to their children, which is what makes
		 * repeated variable names resolve to the same type.
		 */
		public abstract BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError;
	}

	/** Identifier or Class Name expression */
	public static class IdTExp extends TExp {
		private QualifiedName _qn;

		public IdTExp(BSCompiler.SourceLocation location, QualifiedName qn) {
			super(location);
			_qn = qn;
		}

		public IdTExp(BSCompiler.SourceLocation location, String ident) {
			this(location, new QualifiedName(ident));
		}

		public QualifiedName qn() {
			return _qn;
		}

		public BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError {
			// The context returns null for an unknown name, and that case becomes error 507
			// instead of a null type.
			BSCompiler.Type type = context.find_type(_qn);
			if (type == null)
				throw new CompilerError("BizPulse_ERR_507",
						"not found type identifier: {0}", _qn);
			return type;
		}
	}

	/** Primitive Type expression */
	public static class PrimitiveTExp extends TExp {
		private String _tcon;

		public PrimitiveTExp(BSCompiler.SourceLocation location, String tcon) {
			super(location);
			// Normalising "float" to "double" here means both getTCon and compile only ever see
			// "double".
			_tcon = tcon.equals("float") ? "double" : tcon;
		}

		public String getTCon() {
			return _tcon;
		}

		public BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError {
			// Only "any", "nil" and "string" get dedicated types; any other name, such as "int",
			// becomes a new PrimitiveType carrying that name unchecked.
			if (_tcon.equals("any"))
				return Type_Core.ANY();
			if (_tcon.equals("nil"))
				return Type_Core.NIL();
			if (_tcon.equals("string"))
				return STRING();
			return new Type_Core.PrimitiveType(_tcon);
		}
	}

	/** Function Type expression */
	public static class FunTExp extends TExp {
		private TExp _domTExp;

		private TExp _imgTExp;

		public FunTExp(BSCompiler.SourceLocation location, TExp domTExp, TExp imgTExp) {
			super(location);
			_domTExp = domTExp;
			_imgTExp = imgTExp;
		}

		public TExp getArgTExp() {
			return _domTExp;
		}

		public TExp getRetTExp() {
			return _imgTExp;
		}

		public BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError {
			// The domain is compiled before the image with the same table, so in a function like a
			// -> a both sides get one variable type.
			BSCompiler.Type domType = _domTExp.compile(tvars, context);
			BSCompiler.Type imgType = _imgTExp.compile(tvars, context);
			return new Type_Core.FunType(domType, imgType);
		}
	}

	/** Product Type expression */
	public static class ProductTExp extends TExp {
		/**
		 * The list constructor replaces this default list with the caller's list object rather
		 * than copying its elements.
		 */
		private List _tes = new LinkedList();

		public ProductTExp(BSCompiler.SourceLocation location) {
			super(location);
		}

		public ProductTExp(BSCompiler.SourceLocation location, TExp te) {
			this(location);
			_tes.add(te);
		}

		public ProductTExp(BSCompiler.SourceLocation location, List tes) {
			this(location);
			_tes = tes;
		}

		public List getTExps() {
			return _tes;
		}

		public BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError {
			// Components keep their written order; an empty element list produces a product of no
			// types.
			List types = new Vector();
			for (Iterator i = _tes.iterator(); i.hasNext();) {
				TExp te = (TExp) i.next();
				types.add(te.compile(tvars, context));
			}
			return Type_Core.PROD(types);
		}
	}

	/** Structure Type expression */
	public static class StructTExp extends TExp {
		private Map _tfields;

		public StructTExp(BSCompiler.SourceLocation location, Map tfields) {
			super(location);
			_tfields = tfields;
		}

		public StructTExp(BSCompiler.SourceLocation location) {
			this(location, new HashMap());
		}

		public Map getFields() {
			return _tfields;
		}

		public BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError {
			// A TreeMap sorts the fields by name, so the struct type does not depend on the
			// iteration order of the input map.
			Map types = new TreeMap();
			for (Iterator i = _tfields.keySet().iterator(); i.hasNext();) {
				String field = (String) i.next();
				types.put(field, ((TExp) _tfields.get(field)).compile(tvars,
						context));
			}
			return new Type_Core.StructType(types);
		}
	}

	/** Object Type expression */
	public static class ObjectTExp extends TExp {
		/**
		 * Stays null when the base name was absent, "object" or "cell"; any other name is kept as
		 * a base type to merge with.
		 */
		private IdTExp idte;

		private List fields;

		private boolean is_cell;

		public static class PropTExp {
			public String name;

			public TExp texp;

			public PropTExp(String name, TExp texp) {
				this.name = name;
				this.texp = texp;
			}
		}

		public ObjectTExp(BSCompiler.SourceLocation location, IdTExp idte, List fields) {
			super(location);
			// For example, "cell" sets is_cell and clears idte, "object" only clears idte, and
			// "Person" keeps idte.
			String name = (idte == null) ? "object" : idte.qn().toString();
			is_cell = (idte != null) && name.equals("cell");
			this.idte = (is_cell || name.equals("object")) ? null : idte;
			this.fields = fields;
			// This runs after fields is assigned, because it may insert into that list, which is
			// the caller's list.
			addDefaultFields(location);
		}

		public ObjectTExp(BSCompiler.SourceLocation location, List fields) {
			this(location, null, fields);
		}

		/** A cell type always gets a leading int "count" field unless one is declared */
		private void addDefaultFields(BSCompiler.SourceLocation location) {
			if (!is_cell)
				return;
			// Any declared field named "count" suppresses the default, whatever type it was
			// declared with.
			boolean found = false;
			for (Iterator i = fields.iterator(); i.hasNext();) {
				ObjectTExp.PropTExp f = (ObjectTExp.PropTExp) i.next();
				String field = f.name;
				found |= field.equals("count");
			}
			if (!found)
				fields.add(0, new ObjectTExp.PropTExp("count",
						new PrimitiveTExp(location, "int")));
		}

		public List getFields() {
			return fields;
		}

		public BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError {
			Type_Core.ObjectType tobj1 = null;
			if (idte != null) {
				// The base name is compiled with a fresh table instead of tvars, and leaf() is
				// applied before the ObjectType check.
				BSCompiler.Type type = idte.compile(context).leaf();
				if (!(type instanceof Type_Core.ObjectType))
					throw new CompilerError("BizPulse_ERR_634",
							"not object type: {0}", idte.qn());
				tobj1 = (Type_Core.ObjectType) type;
			}
			List props = new Vector();
			for (Iterator i = fields.iterator(); i.hasNext();) {
				ObjectTExp.PropTExp p = (ObjectTExp.PropTExp) i.next();
				BSCompiler.Type type = p.texp.compile(tvars, context);
				props.add(new Type_Core.ObjectType.PropType(p.name, type));
			}
			// The declared properties are built into their own object type first, and that type is
			// returned as is when there is no base type.
			Type_Core.ObjectType tobj2 = (Type_Core.ObjectType) Type_Core.OBJECT(props);
			if (tobj1 == null)
				return tobj2;
			try {
				// Conflicts between the base type and the declared properties surface as a
				// TypeError, which is rewrapped as a CompilerError.
				tobj1.check_mergeable(tobj2);
				return tobj1.merge(tobj2);
			} catch (BSCompiler.TypeError e) {
				throw new CompilerError(e);
			}
		}
	}

	/** Merge Type expression */
	public static class MergeTExp extends TExp {
		private TExp _texp1;

		private TExp _texp2;

		public MergeTExp(BSCompiler.SourceLocation location, TExp texp1, TExp texp2) {
			super(location);
			_texp1 = texp1;
			_texp2 = texp2;
		}

		public BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError {
			try {
				BSCompiler.Type type1 = _texp1.compile(tvars, context);
				BSCompiler.Type type2 = _texp2.compile(tvars, context);

				// Both operands must compile directly to ObjectType; any other pair is error 509.
				if (!(type1 instanceof Type_Core.ObjectType && type2 instanceof Type_Core.ObjectType))
					throw new CompilerError("BizPulse_ERR_509",
							"merge must be applied to object type: {0}, {1}",
							type1, type2);

				Type_Core.ObjectType objt = ((Type_Core.ObjectType) type1).merge((Type_Core.ObjectType) type2);
				// A null merge result is treated as a failed merge, separate from a thrown
				// TypeError.
				if (objt == null)
					throw new CompilerError("BizPulse_ERR_508",
							"merge failed: {0}, {1}", type1, type2);

				return objt;
			} catch (BSCompiler.TypeError e) {
				throw new CompilerError(e);
			}
		}
	}

	/** Type Application expression */
	public static class AppTExp extends TExp {
		private QualifiedName _qn;

		private List _texps;

		public AppTExp(BSCompiler.SourceLocation location, QualifiedName qn, List texps) {
			super(location);
			_qn = qn;
			_texps = texps;
		}

		public AppTExp(BSCompiler.SourceLocation location, String ident, List texps) {
			// The identifier-only form places the scheme name in an empty QualifiedModuleName.
			this(location, new QualifiedName(new QualifiedModuleName(), ident),
					texps);
		}

		public QualifiedName qn() {
			return _qn;
		}

		public BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError {
			// Arguments are compiled left to right before the scheme is applied; a null result
			// from the context means the scheme name is unknown.
			List types = new Vector();
			for (Iterator i = _texps.iterator(); i.hasNext();) {
				TExp te = (TExp) i.next();
				types.add(te.compile(tvars, context));
			}
			BSCompiler.Type type = context.apply_type_scheme(_qn, types);
			if (type == null)
				throw new CompilerError("BizPulse_ERR_510",
						"not found type scheme identifier: {0}", _qn);
			return type;
		}
	}

	/** Type Variable expression */
	public static class TVarExp extends TExp {
		/**
		 * Static, so it is shared by every instance and only advances when a name starting with
		 * '%' is constructed.
		 */
		private static long type_id_counter = 0;

		private String _ident;

		public TVarExp(BSCompiler.SourceLocation location, String ident) {
			super(location);
			// For example, constructing "%a" twice with the counter at 0 gives "%a:0" and then
			// "%a:1", so each occurrence is a distinct variable, while a plain "a" keeps its name
			// and is shared through tvars.
			if (ident.length() >= 1 && ident.charAt(0) == '%')
				ident = ident + ":" + type_id_counter++;
			_ident = ident;
		}

		public String getIdent() {
			return _ident;
		}

		public BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError {
			// The first occurrence creates the variable and records it, and later occurrences
			// within the same compile reuse it.
			BSCompiler.Type type = (BSCompiler.Type) tvars.get(_ident);
			if (type == null) {
				type = Type_Core.TVAR(_ident);
				tvars.put(_ident, type);
			}
			return type;
		}
	}

	/** Type Parameter expression */
	public static class ParameterTExp {
		private String _ident;

		private TExp _texp;

		public ParameterTExp(String ident, TExp texp) {
			_ident = ident;
			_texp = texp;
		}

		public String getIdent() {
			return _ident;
		}

		public TExp getTExp() {
			return _texp;
		}
	}

	/** Anonymous Event Type expression */
	public static class AnonymousEventTExp extends TExp {
		public String type;

		public String value;

		public AnonymousEventTExp(BSCompiler.SourceLocation location, String type,
				String value) {
			super(location);
			this.type = type;
			this.value = value;
		}

		public BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError {
			// No lookup is done; the stored type and value strings go straight into the event
			// type.
			return new Type_Rule.EventType(type, value);
		}
	}

	/** Array Type expression */
	public static class ArrayTExp extends TExp {
		private TExp _texp;

		/**
		 * Each entry is null for an unsized dimension, an IdTExp naming an enum, or a Long size.
		 */
		private List dimNodes;

		public ArrayTExp(BSCompiler.SourceLocation location, TExp texp, List dimNodes) {
			super(location);
			_texp = texp;
			this.dimNodes = dimNodes;
		}

		public TExp getTExp() {
			return _texp;
		}

		public List getDimNodes() {
			return dimNodes;
		}

		public BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError {
			BSCompiler.Type type = _texp.compile(tvars, context);
			// The element expression must itself compile to an ArrayType or a JavaArrayType; any
			// other type is error 627.
			if (type instanceof Type_Collection.ArrayType) {
				Type_Collection.ArrayType atype = (Type_Collection.ArrayType) type;
				int degree = atype.getDegree();
				int[] dims = atype.getDims();
				int adegree = dimNodes.size();
				// Existing dimensions are copied first and the new ones appended, e.g. base dims
				// [3] with entries [null, 5L] gives [3, -1, 5].
				int[] adims = new int[degree + adegree];
				for (int i = 0; i < degree; i++)
					adims[i] = dims[i];
				for (int i = 0; i < adegree; i++) {
					Object o = dimNodes.get(i);
					// A null entry is stored as -1, an enum name contributes its range(), and a
					// Long is narrowed with intValue().
					if (o == null)
						adims[degree + i] = -1;
					else if (o instanceof IdTExp) {
						BSCompiler.Type type2 = ((IdTExp) o).compile(context).leaf();
						if (!(type2 instanceof Type_Core.EnumType))
							throw new CompilerError("BizPulse_ERR_513",
									"type {0} is not enum type", type2);
						Type_Core.EnumType etype = (Type_Core.EnumType) type2;
						adims[degree + i] = etype.range();
					} else if (o instanceof Long)
						adims[degree + i] = ((Long) o).intValue();
					else
						throw new CompilerError("BizPulse_ERR_457",
								"invalid array parameter");
				}
				// The element type and the infopad flag are carried over from the base array type,
				// and only the dimensions change.
				return Type_Collection.ARRAY(atype.getProjType(), adims, atype.isInfopad());
			} else if (type instanceof JavaArrayType) {
				JavaArrayType jatype = (JavaArrayType) type;
				// Java arrays accept only unsized entries, and each one adds a degree, e.g. degree
				// 1 with two null entries gives degree 3.
				for (Iterator i = dimNodes.iterator(); i.hasNext();) {
					Object o = i.next();
					if (o != null)
						throw new CompilerError("BizPulse_ERR_626",
								"fixed array sizes is not allowed for jarray");
				}
				return JAVAARRAY(jatype.getProjType(), jatype.getDegree()
						+ dimNodes.size());
			} else
				throw new CompilerError("BizPulse_ERR_627",
						"type {0} is not array/jarray type", type);
		}
	}

	/** JavaArray Type expression */
	public static class JavaArrayTExp extends TExp {
		private TExp _texp;

		private int _degree;

		public JavaArrayTExp(BSCompiler.SourceLocation location, TExp texp, int degree) {
			super(location);
			_texp = texp;
			_degree = degree;
		}

		public TExp getTExp() {
			return _texp;
		}

		public BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError {
			BSCompiler.Type type = _texp.compile(tvars, context);
			// The degree is taken as given, with no check on the element type.
			return new JavaArrayType(type, _degree);
		}
	}

	/** External Object expression */
	public static class ExtTExp extends TExp {
		private String adapter;

		private String ext_class;

		public ExtTExp(BSCompiler.SourceLocation location, String adapter, String ext_class) {
			super(location);
			this.adapter = adapter;
			this.ext_class = ext_class;
		}

		public BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError {
			// The adapter is checked before the class is resolved, and a null from resolve_class
			// is error 511.
			check_java_adaptor(adapter);
			Class clazz = context.resolve_class(ext_class);
			if (clazz == null)
				throw new CompilerError("BizPulse_ERR_511",
						"java class not found: {0}", ext_class);
			return JAVAOBJECT(clazz);
		}
	}

	/** XML Type expression */
	public static class XMLTExp extends TExp {
		public QualifiedName prefix;

		public String name;

		public XMLTExp(BSCompiler.SourceLocation location, QualifiedName prefix, String name) {
			super(location);
			this.prefix = prefix;
			this.name = name;
		}

		public BSCompiler.Type compile(Hashtable tvars, Context context)
				throws CompilerError {
			try {
				// Without a prefix the namespace is the empty string; with one the context must
				// find it, and a null result is error 512, while a TypeError is rewrapped as
				// CTypeError.
				String namespace = prefix == null ? ("") : context
						.find_namespace(prefix);
				if (namespace == null)
					throw new CompilerError("BizPulse_ERR_512",
							"namespace is not defined for: {0}", prefix);
				return new XMLType(name, namespace);
			} catch (BSCompiler.TypeError e) {
				throw new CTypeError(e);
			}
		}
	}
}
