/*
 * Routes reads and writes of external business objects bound to workflow dataslots to the right
 * provider service. The entry methods pick a parent, new or no-transaction variant on the local
 * service from the dataslot's persistence config. The do-methods call the provider's IBOService
 * from BOServiceFactory directly. Primary keys move as maps from key attribute name to value:
 * getPKDataSlotValues builds one from the process's dataslots, and populateExtBODataslots uses it
 * to load each object into a name-to-value map. One shared instance is reached through self().
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.common.extbo.core.BOServiceFactory;
import com.pelvinor.common.extbo.core.IBOService;
import com.pelvinor.sbm.util.extbo.ProviderType;
import com.pelvinor.common.extbo.util.BOServiceUtil;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BLBusinessObjectService {

  private static BLBusinessObjectService instance = null;

  private BLBusinessObjectService() {

  }

  /**
   * Creates the instance lazily; the second null check inside the class lock stops a thread that
   * waited for the lock from replacing an instance another thread has just made.
   */
  public static BLBusinessObjectService self() {
    if (null == instance) {
      synchronized (BLBusinessObjectService.class) {
        if (null == instance) {
          instance = new BLBusinessObjectService();
        }
      }
    }
    return instance;
  }

  /**
   * Only isParent and isNew are tested, so any other transaction level takes the no-transaction
   * call.
   */
  public Map<String, Object> createOrUpdate(WFDataslot extBODS, Object boObj) {
    // transaction level of the dataslot's bo config decides the call
    if (extBODS.getBOPersistenceConfig().getTransactionLevel().isParent()) {
      return BLUtil.self().getServiceLocal()
          .createOrUpdateExtBOParentTrans(extBODS, boObj);
    } else if (extBODS.getBOPersistenceConfig().getTransactionLevel().isNew()) {
      return BLUtil.self().getServiceLocal()
          .createOrUpdateExtBONewTrans(extBODS, boObj);
    } else {
      return BLUtil.self().getServiceLocal()
          .createOrUpdateExtBONoTrans(extBODS, boObj);
    }
  }

  public Object getByPKMap(WFProcessContext pCtx, WFDataslot extBODS, Map<String, Object> pkAttrValueMap) {

    // A key map with any null or empty value is never sent to the service: a warning names the
    // map, the dataslot and the process instance, and the method returns null.
    if (BOServiceUtil.self().containsNullOrEmptyValue(pkAttrValueMap)) {
      BLControl.logger.warnKey("BizLogic_ERR_8100",
          "BLBusinessObjectService.getByPKMap", null,
          new Object[] {pkAttrValueMap, extBODS.getName(),
              pCtx.getProcessInstanceID()});
      return null;
    }

    if (extBODS.getBOPersistenceConfig().getTransactionLevel().isParent()) {
      return BLUtil.self().getServiceLocal()
          .getExtBOByPKMapParentTrans(extBODS, pkAttrValueMap);
    } else if (extBODS.getBOPersistenceConfig().getTransactionLevel().isNew()) {
      return BLUtil.self().getServiceLocal()
          .getExtBOByPKMapNewTrans(extBODS, pkAttrValueMap);
    } else {
      return BLUtil.self().getServiceLocal().getExtBOByPKMapNoTrans(extBODS, pkAttrValueMap);
    }

  }

  public Object get(WFDataslot extBODS, Object pkObj) {
    if (extBODS.getBOPersistenceConfig().getTransactionLevel().isParent()) {
      return BLUtil.self().getServiceLocal().getExtBOParentTrans(extBODS, pkObj);
    } else if (extBODS.getBOPersistenceConfig().getTransactionLevel().isNew()) {
      return BLUtil.self().getServiceLocal().getExtBONewTrans(extBODS, pkObj);
    } else {
      return BLUtil.self().getServiceLocal().getExtBONoTrans(extBODS, pkObj);
    }
  }

  public Map<String, Object> doCreateOrUpdate(WFDataslot extBODS, Object boObj) {
    ExtBOConfig boCfg = extBODS.getBOPersistenceConfig();

    try {
      // Non-DXSI providers always go through update, and the primary key values are read back from
      // its response using the config's key attributes.
      if (!ProviderType.isDXSI(boCfg.getProviderType().name())) {
          Object response = BOServiceFactory.self().getBOService(boCfg.getProviderType()).update(boCfg, boObj);

        Map<String, Object> pkMap = BOServiceUtil.self().getPKValues(response, boCfg.getPKAttributes());

        return pkMap;
      } else {

        // For DXSI the object is created first; if create throws anything, update is called
        // instead and its response is not read, so this path ends at the final return null.
        try {
          return createExtBO(boCfg, boObj);

        } catch (Throwable th) {
          BOServiceFactory.self().getBOService(boCfg.getProviderType())
              .update(boCfg, boObj);
        }
      }

    } catch (BizLogicException ble) {
      // BizLogicException passes through unwrapped; any other throwable, including one from the
      // fallback update, is wrapped as BizLogic_ERR_8089 with the BO class and service name.
      throw ble;
    } catch (Throwable thr) {
      throw new BizLogicException("BizLogic_ERR_8089",
          "BLBusinessObjectService.doCreateOrUpdate", new Object[] {
              boCfg.getBoClassName(), boCfg.getServiceName()}, thr);
    }
    return null;
  }


  public Object doGetExtBOByPKMap(WFDataslot extBODS, Map<String, Object> pkAttrValueMap) {

    ExtBOConfig boConfig = extBODS.getBOPersistenceConfig();
    IBOService service = BOServiceFactory.self().getBOService(boConfig.getProviderType());

    return service.getByPKMap(boConfig, pkAttrValueMap);
  }
  
  public Object doGetExtBO( WFDataslot extBODS, Object pkObj) {
    ExtBOConfig boConfig = extBODS.getBOPersistenceConfig();
    IBOService service = BOServiceFactory.self().getBOService(boConfig.getProviderType() );

    return service.get(boConfig, pkObj);
  }

  private Map<String, Object> createExtBO(ExtBOConfig boCfg, Object boObj) {
      
      Object response = BOServiceFactory.self().getBOService(boCfg.getProviderType()).create(boCfg, boObj);
      return BOServiceUtil.self().getPKValues(response, boCfg.getPKAttributes());
  }

  /**
   * Static, so it can be called without the instance having been created.
   */
  public static void clean() {
    BOServiceFactory.cleanAll();
  }

  public Map<String, Object> getPKDataSlotValues(WFProcessContext pCtx,
      String extBODS) {
    Map<String, Object> pkDSValues = new HashMap<String, Object>();
    WFDataslot wfDataslot = pCtx.getDataslot(extBODS);
    ExtBOConfig boCtx = wfDataslot.getBOPersistenceConfig();
    Map<String, String> pkDSMap = boCtx.getPkAttributeDSMap();

    Map<String, Object> dsValues = WFProcessInstance.self().getSlotValue(
        pCtx, boCtx.getPkDataslots().toArray(new String[0]), true );

    // All key dataslots were read in one call; each key attribute now gets the value of its mapped
    // dataslot, e.g. {id -> orderNo} with orderNo holding 42 gives {id -> 42}, and a dataslot
    // missing from dsValues gives null.
    for (Map.Entry<String, String> pkDS : pkDSMap.entrySet()) {
        Object dsValue = dsValues.get(pkDS.getValue());
      pkDSValues.put(pkDS.getKey(), dsValue);
    }

    if (BLControl.util.DEBUG_ENGINE) {
      BLControl.logger.debugKey("BizLogic_ERR_8083", "BLUtil.getPKDataSlotValues",
          new Object[] {wfDataslot.getName(), pkDSValues.toString() });
    }

    return pkDSValues;
  }


  public void populateExtBODataslots( List<String> extBODSList, WFProcessContext pCtx, HashMap dsNameValues) {
    for (String extBODSName : extBODSList) {
      Map<String, Object> pkAttrValueMap = getPKDataSlotValues(pCtx, extBODSName);
      WFDataslot extBODS = pCtx.getDataslot(extBODSName);
      Object extBO = getByPKMap(pCtx, extBODS, pkAttrValueMap);
      if (BLControl.util.DEBUG_ENGINE) {
        BLControl.logger.debugKey("BizLogic_ERR_8093", "BLUtil.populateExtBODataslots",
            new Object[] {pCtx.getProcessInstanceID(), extBODS.getName(),
                        pkAttrValueMap.toString() });
      }

      // The entry is written even when getByPKMap returned null for an incomplete key, leaving a
      // null value under that dataslot name.
      dsNameValues.put(extBODSName, extBO);
    }
  }
}
