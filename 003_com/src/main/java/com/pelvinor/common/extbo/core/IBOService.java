package com.pelvinor.common.extbo.core;

import java.util.Map;

/**
 * Create, update and read of external business objects for one provider type.
 */
public interface IBOService {

	Object create(BOConfig config, Object bo);

	Object update(BOConfig config, Object bo);

	Object get(BOConfig config, Object pk);

	Object getByPKMap(BOConfig config, Map<String, Object> pkAttrValueMap);
}
