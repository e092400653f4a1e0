/*
 * Holds the configuration for an external business object, together with the mapping from its
 * primary-key attribute names to DataSlot names. The static factory chooses between two
 * constructors by provider type. Both constructors validate and store the mapping through the same
 * setter, which also derives the list of primary-key DataSlot names. A config cannot be built with
 * a null or empty mapping.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.common.extbo.core.BOConfig;
import com.pelvinor.sbm.util.extbo.CRUDType;
import com.pelvinor.sbm.util.extbo.ProviderType;
import com.pelvinor.sbm.util.extbo.TransactionLevel;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExtBOConfig extends BOConfig{

	private static final long serialVersionUID = 22155048483570141L;
	
	/**
	 * Map of keys: Attribute Name of businessObject class and Values: DataSlot Name
	 */
	private Map<String,String>	pkAttributeDSMap	= null;

	// Primary Keys of Type DataSlot
	private List<String> pkDataslots = null;
	
	/**
	 * Defaults to false, and only the protected setter changes it.
	 */
	private boolean			deleteBOAtPICompletion	= false;

	
	/**
	 * Used for non-JPA providers. It passes the service name, the operations map and the PK
	 * attribute names (the mapping's keys) to BOConfig, and afterwards the setter rejects a null
	 * or empty mapping.
	 */
	protected ExtBOConfig( String boClassName, String appName, String serviceName, Map<CRUDType,String> operations, 
			Map<String,String> pkDSMap, ProviderType providerType, TransactionLevel transactionLevel){
		super(boClassName, appName, serviceName, operations,  
				( null!=pkDSMap ? new ArrayList<String>( pkDSMap.keySet() ) :null), transactionLevel);
		setPkAttributeDSMap(pkDSMap);
	}

	/**Persistence specific implementation.
	 */
	protected ExtBOConfig( String boClassName, String appName, Map<String,String> pkDSMap , ProviderType providerType, TransactionLevel transactionLevel){
		super(boClassName, appName, transactionLevel);
		setPkAttributeDSMap(pkDSMap);
	}
	
	
	/**Factory method to get appropriate instance as per providerType.
	 */
	protected static ExtBOConfig getPersistenceConfig(  String javaClassName, String persistenceUnitApp, String serviceName,
		Map<CRUDType,String> extPersistenceServiceOperations, Map<String,String> pkAttrMap, ProviderType providerType, TransactionLevel transactionLevel ){		
		// providerType must be non-null because its name() is read. A JPA provider gets the
		// constructor that omits the service name and operations.
		if( ProviderType.isJPA(providerType.name() )){
			return new ExtBOConfig( javaClassName, persistenceUnitApp, pkAttrMap, providerType, transactionLevel );
		}else{
			return new ExtBOConfig( javaClassName, persistenceUnitApp, serviceName, extPersistenceServiceOperations, pkAttrMap, providerType, transactionLevel );
		}
	}
	public Map<String, String> getPkAttributeDSMap() {
		return pkAttributeDSMap;
	}

	/**
	 * Sets the PK attribute to DataSlot map; it must not be null or empty.
	 * @param pkAttributeDSMap
	 */
	private void setPkAttributeDSMap(Map<String, String> pkAttributeDSMap) {
		// Example: {"orderId" -> "OrderDS"} is stored as given and sets pkDataslots to
		// ["OrderDS"], while null or an empty map throws BizLogicException, so the constructor
		// never returns.
		if( null == pkAttributeDSMap || pkAttributeDSMap.isEmpty() ) {
			throw new BizLogicException( "BizLogic_ERR_8085", "BLBusinessObjectService.isPKValuesSet", new Object[] { getBoClassName() }  );
		}
		this.pkAttributeDSMap		= pkAttributeDSMap;
		this.pkDataslots	= new ArrayList<String>( pkAttributeDSMap.values() );
	}
		
	public boolean isDeleteBOAtPICompletion() {
		return deleteBOAtPICompletion;
	}
	protected void setDeleteBOAtPICompletion(boolean deleteBOAtPICompletion) {
		this.deleteBOAtPICompletion = deleteBOAtPICompletion;
	}
	

	public List<String> getPkDataslots() {
		return pkDataslots;
	}		
}
