/*
 * Stores labeled tensors by adding per-dimension titles and per-index string labels to what
 * TensorMapper already stores. Storing runs the inherited update first. It then writes each title
 * and each label that the tensor does not report as mapped, into INFOPAD_DIMENSION and
 * INFOPAD_LABEL. Deleting also removes every label row of the infopad. Restoring reads titles and
 * label rows back. The inner store and restore classes share the outer mapper's prepared
 * statements.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Collection;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

class LabeledTensorMapper extends TensorMapper {
	public LabeledTensorMapper(MapperMgr mapMgr)
			throws BSValue.EvalException {
		super(mapMgr);
		if (!is_active())
			return;
		// Statements are prepared only when the engine is active; otherwise these fields stay
		// null.
		init_prepared_statements();			
	}
	
	private void init_prepared_statements()
	{
		if (!is_active())
			return;
		this.update_infopad_dimension = prepare("UPDATE INFOPAD_DIMENSION SET DIMENSION_SIZE=?, DIMENSION_NAME=?, CURSOR_POSITION=?, LABEL_FLAG=?, SCALE_FLAG=?, SCALE_LIMIT=?, SCALE_TYPE=? WHERE INFOPAD_ID=? AND DIMENSION_ID=?");

		this.insert_infopad_label = prepare("INSERT INTO INFOPAD_LABEL (INFOPAD_ID, DIMENSION_ID, DIMENSION_INDEX, SCALE_LOWER_BOUND, SCALE_UPPER_BOUND, LABEL_VALUE) VALUES (?,?,?,?,?,?)");

		this.update_infopad_label = prepare("UPDATE INFOPAD_LABEL SET LABEL_VALUE = ? WHERE INFOPAD_ID = ? AND DIMENSION_ID = ? AND DIMENSION_INDEX = ?");

		this.delete_infopad_label = prepare("DELETE FROM INFOPAD_LABEL WHERE INFOPAD_ID=?");
		
		this.get_label_map = prepare("SELECT * FROM INFOPAD_LABEL WHERE INFOPAD_ID=? AND DIMENSION_ID=? ORDER BY DIMENSION_INDEX");
	}

	@Override
	public void restoreConnection() {
		if (!is_active())
			return;
		// The statements are prepared again after the connection is restored, so the fields refer
		// to statements made after the reconnect.
		super.restoreConnection();
		init_prepared_statements();			
	}

	private BPPreparedStatement update_infopad_dimension;

	private BPPreparedStatement insert_infopad_label;

	private BPPreparedStatement update_infopad_label; 

	private BPPreparedStatement delete_infopad_label;
	
	private BPPreparedStatement get_label_map;

	public class InstanceLabeledTensorMapper
			extends TensorMapper.InstanceTensorMapper {
		public InstanceLabeledTensorMapper(QualifiedName name, int dims[],
				Type_Core.ObjectType type, java.util.Vector bounds)
				throws BSValue.EvalException {
			super(name, dims, type, bounds);
		}

		protected InstanceLabeledTensorMapper(QualifiedName name, int offset)
				throws BSValue.EvalException {
			super(name, offset);
		}

		public InstanceLabeledTensorMapper(QualifiedName name)
				throws BSValue.EvalException {
			this(name, 0);
		}

		/**
		 * Installs the label-aware store and restore mappers below in place of the inherited ones.
		 */
		protected void init_map() throws BSValue.EvalException {
			this.store_map = new StoreLabeledTensorMapper();
			this.restore_map = new RestoreLabeledTensorMapper();
		}

		protected class StoreLabeledTensorMapper
				extends TensorMapper.InstanceTensorMapper.StoreTensorMapper {
			public StoreLabeledTensorMapper() throws BSValue.EvalException {
				super();
			}

			protected void deleteFromDB(long infopad_id)
					throws BSValue.EvalException {
				super.deleteFromDB(infopad_id);
				delete_infopad_label.executeUpdate(new Long(infopad_id));
			}

			protected String getTitle(BSValue.Tensor tensor, long infopad_id,
					int dim) throws BSValue.EvalException {
				return ((BSValue.PLabeledTensor) tensor).getTitle(dim);
			}

			public boolean update(BSValue.Value v, long infopad_id)
					throws BSValue.EvalException {
				if (!is_active())
					return false;
				// The inherited result is kept, so the method reports a change if the tensor rows,
				// any title or any label was written.
				boolean modified = super.update(v, infopad_id);
				BSValue.PLabeledTensor lv = (BSValue.PLabeledTensor) v;
				int offset = lv.offset();
				int degree = lv.degree();
				// Dimensions run from offset to offset + degree - 1; for example, offset 1 and
				// degree 2 visit dimensions 1 and 2.
				for (int i = offset, j = offset + degree; i < j; i++) {
					String title = lv.getTitle(i);
					if (!lv.isTitleMapped(i)) {
						setTitle(infopad_id, i,
								lv.dim(i), title, offset);
						modified = true;
					}
				}
				for (int i = offset, j = offset + degree; i < j; i++) {
					// Label indices also start at offset: with offset 1 and count 3, x takes the
					// values 1, 2 and 3.
					for (int x = offset, y = lv.count(i) + offset; x < y; x++) {
						if (!lv.isLabelMapped(i, x)) {							
							setLabel(infopad_id, i, x,
									((Value_Core.StringValue) lv.getLabel(i, x))
											.stringValue(), offset);
							modified = true;
						}
					}
				}
				return modified;
			}

			public void setTitle(long infopad_id, int i, int dim, String title, int offset)
			throws BSValue.EvalException {
		if (!is_active())
			return;
		// Parameters follow the UPDATE's placeholder order: the dimension size, the title, a null
		// cursor position, label flag "y", scale flag "n", a null scale limit, an empty scale
		// type, then the key. DIMENSION_ID is zero-based, so i = 1 with offset 1 writes 0.
		Object[] params = new Object[] { new Long(dim), string_arg(title),
				new BPPreparedStatement.NullType(Types.NUMERIC),
				"y", "n",
				new BPPreparedStatement.NullType(Types.CHAR), "",
				new Long(infopad_id),
				new Long(i - offset)

		};

		int o = update_infopad_dimension.executeUpdate(params);
		// The UPDATE never creates the dimension row, so a missing row raises an error instead of
		// silently dropping the title.
		if (o <= 0) {
			throw new BSValue.DBError("BizPulse_ERR_231",
					"setTitle, did not update title");
		}

	}
			
			private void setLabel(long infopad_id, int i,  int x, String label, int offset) 
			throws BSValue.EvalException
			{
				Object[] params = new Object[] {
						string_arg(label),
						new Long(infopad_id),
						new Long(i - offset),
						new Long(x)						
				};

			// An UPDATE is tried first and an INSERT runs only when no row matched, so writing the
			// same dimension and index again replaces the label. The dimension is shifted by
			// offset, but DIMENSION_INDEX stores x unchanged.
			if (update_infopad_label.executeUpdate(params) <= 0)
				{
					Object[] params_i = new Object[] {
						new Long(infopad_id),
						new Long(i - offset),
						new Long(x),
						new BPPreparedStatement.NullType(Types.FLOAT),
						new BPPreparedStatement.NullType(Types.FLOAT),
						string_arg(label)
					};
					insert_infopad_label.executeUpdate(params_i);
					}
			}
			
		}

		protected class RestoreLabeledTensorMapper extends
				TensorMapper.InstanceTensorMapper.RestoreTensorMapper {
			protected RestoreLabeledTensorMapper() {
			}

			public boolean restore(BSValue.Value v)
					throws BSValue.EvalException {
				if (!is_active())
					return false;
				super.restore(v);
				BSValue.LabeledTensor lv = (BSValue.LabeledTensor) v;
				QualifiedName name = lv.getId();
				infopadmap j = new infopadmap(name);
				// Dimension rows are looked up by i - offset, which matches the zero-based ids
				// that setTitle writes.
				int offset = lv.begin_index();
				int degree = lv.degree();
				for (int i = offset, to = offset + degree; i < to; i++) {
					infopad_dimensionmap d = new infopad_dimensionmap(
							j.infopadid, i - offset);
					lv.init_setTitle(i, d.dimension_name);					
					java.util.Vector<infopad_labelmap> l = get_labelmaps(i, j, offset);
					BSValue.LIST labels = new Value_Collection.ListValue();
				    // Labels are added in result-set order, which the query sorts by
				    // DIMENSION_INDEX.
				    for(infopad_labelmap i_label : l)	{
						labels.init_add(new Value_Core.StringValue(i_label.label_value));
					}
					lv.init_setLabels(i, labels);					
				}
				return true;
			}
			
			public java.util.Vector<infopad_labelmap> get_labelmaps(int i, infopadmap j, int offset)
			throws BSValue.EvalException
			{
				// When the engine is inactive, no query runs and the dimension gets an empty label
				// list.
				if(!is_active())
					return new java.util.Vector<infopad_labelmap>();
				ILMSProjAction iLMSProj = new ILMSProjAction();
				get_label_map.executeQuery(new Long(j.infopadid), new Long(i - offset), iLMSProj);
				return iLMSProj.ilms;
			}
			
			/**
			 * Gathers one infopad_labelmap for each row passed to eval, in arrival order.
			 */
			private class ILMSProjAction implements BPPreparedStatement.ProjAction
			{
				public java.util.Vector<infopad_labelmap> ilms = new java.util.Vector<infopad_labelmap>();
				public void eval(ResultSet result) throws BSValue.EvalException
				{
					ilms.addElement(new infopad_labelmap(result));
				}
			}
			private class infopad_labelmap
			{
			private long dimension_id;
			private long dimension_index;
			private Float scale_lower_bound;
			private Float scale_upper_bound;
			public String label_value;
			
			public infopad_labelmap(ResultSet result) throws BSValue.EvalException
			{
				try {
					// Reading starts at column 2 to skip INFOPAD_ID, which relies on SELECT *
					// returning columns in the INSERT's order. JDBC getFloat returns 0 for SQL
					// NULL, so stored null bounds come back as 0.0.
					int column = 2;
					this.dimension_id = result.getLong(column++);
					this.dimension_index = result.getLong(column++);
					this.scale_lower_bound = new Float(result.getFloat(column++));
					this.scale_upper_bound = new Float(result.getFloat(column++));
					this.label_value = result.getString(column++);
				} catch (SQLException e) {
					throw new BSValue.DBError(e);
				};
			}
			
			}
		}
	}
}
