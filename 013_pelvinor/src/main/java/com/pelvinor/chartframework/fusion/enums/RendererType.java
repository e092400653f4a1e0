package com.pelvinor.chartframework.fusion.enums;

/**
 * How a Fusion chart is drawn: the Flash movie or the JavaScript renderer.
 */
public enum RendererType {
	FLASH, JAVASCRIPT
}
