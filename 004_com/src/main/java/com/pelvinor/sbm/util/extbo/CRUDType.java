/*
 * Lists the four data operations; getAllCrudTypes returns a new mutable list of their names in
 * declaration order, CREATE through DELETE.
 */
package com.pelvinor.sbm.util.extbo;

import java.util.ArrayList;
import java.util.List;

public enum CRUDType {
	CREATE,READ,UPDATE,DELETE;
	
	public static List<String> getAllCrudTypes() {
		List<String> crudTypes = new ArrayList<String>();
		CRUDType[] cruds = CRUDType.values();
		for (CRUDType crudType : cruds) {
			crudTypes.add(crudType.name());
		}		
		return crudTypes;
	}
}
