/*
 * Keeps alerts in memory as a two-level map: process template name to alert name to Alert. Each
 * inner map is a TemplateCache that drops its oldest alert once it holds more than the capacity.
 * The cache type chosen at construction decides whether the maps are concurrent or synchronized,
 * or plain. The capacity is a static field, so setMaxTemplateAlerts on any instance changes it for
 * every instance and every TemplateCache.
 */
package com.pelvinor.sbm.alerts.svo;

import com.pelvinor.sbm.alerts.util.AlertConstants;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AlertsVO
{
private Map<String, Map<String, com.pelvinor.sbm.alerts.svo.Alert>> alerts;
private boolean sync = false;
static int MAX_TEMPLATE_ALERTS = 100;

public AlertsVO(AlertConstants.CacheType cacheType, int maxTemplateAlerts)
{
// sync must be set before the branch below, which picks the outer map type from it.
setCacheType(cacheType);
setMaxTemplateAlerts(maxTemplateAlerts);
if(this.sync)
alerts = new ConcurrentHashMap();
else {
alerts = new HashMap();
}
}

private void setCacheType(AlertConstants.CacheType cacheType)
{
if (AlertConstants.CacheType.SYNCHRONIZED.equals(cacheType)) {
this.sync = true;
} else
this.sync = false;
}

public int getMaxTemplateAlerts()
{
return MAX_TEMPLATE_ALERTS;
}

public void setMaxTemplateAlerts(int maxTemplateAlerts) {
// Zero or negative values are ignored, so the current capacity stays.
if (maxTemplateAlerts > 0)
MAX_TEMPLATE_ALERTS = maxTemplateAlerts;
}

public 
Map<String, Float> getCacheUtilization()
{
Map cacheUtilization = new HashMap();

Iterator iter = this.alerts.keySet().iterator();
while (iter.hasNext()) {
String templateName = (String)iter.next();
Map<String, com.pelvinor.sbm.alerts.svo.Alert> templateCache = this.alerts.get(templateName);
// Percent of capacity: 25 alerts with a capacity of 100 give 25.0.
Float utilization = new Float(templateCache.size() * 100.0D / MAX_TEMPLATE_ALERTS);
cacheUtilization.put(templateName, utilization);

}

return cacheUtilization;
}

public 
long getCacheSize() {
long size = 0L;
Iterator iter = this.alerts.keySet().iterator();
while (iter.hasNext()) {
String templateName = (String)iter.next();
Map<String, com.pelvinor.sbm.alerts.svo.Alert> templateCache = this.alerts.get(templateName);
size += templateCache.size();
}
return size;
}

public void putAlert(String templateName, com.pelvinor.sbm.alerts.svo.Alert alert)
throws Exception
{
Map templateCache = this.alerts.get(templateName);
if (templateCache == null) {
if (this.sync)
templateCache = Collections.synchronizedMap(
new TemplateCache());
else {
templateCache = new TemplateCache();
}
// If another thread registered this template between the get above and here, its map is kept and
// the new one is discarded.
Map existing = this.alerts.putIfAbsent(templateName, templateCache);
if (existing != null)
templateCache = existing;
}
// Keyed by alert name, so a duplicate name replaces the earlier alert. With a capacity of 2,
// putting a, b and then c evicts a.
templateCache.put(alert.getName(), alert);
}

public void refresh(List<com.pelvinor.sbm.alerts.svo.Alert> alertList) throws Exception
{
this.alerts.clear();
// Each alert is filed under its own template name, since no template name is passed in.
for (com.pelvinor.sbm.alerts.svo.Alert alert : alertList)
putAlert(alert.getTemplateName(), alert);
}

public void createAlerts(String templateName, com.pelvinor.sbm.alerts.svo.Alert[] alertsArray, long[] alertids)
throws Exception
{
for (int i = 0; i < alertsArray.length; i++) {
com.pelvinor.sbm.alerts.svo.Alert alert = alertsArray[i];
// When alertids is given, it is read in step with alertsArray and must be at least as long.
if (alertids != null)
alert.setAlertId(alertids[i]);
putAlert(templateName, alert);
}
}

public com.pelvinor.sbm.alerts.svo.Alert getAlert(String templateName, String alertName) throws Exception {
Map<String, com.pelvinor.sbm.alerts.svo.Alert> templateCache = this.alerts.get(templateName);
if (templateCache == null) {
return null;
}
com.pelvinor.sbm.alerts.svo.Alert alert = templateCache.get(alertName);
return alert;
}

public boolean containsAlerts(String templateName)
{
Map<String, com.pelvinor.sbm.alerts.svo.Alert> templateCache = this.alerts.get(templateName);
if (templateCache != null) {
// Returns true once a template map exists, even if removeAlert has emptied it.
return true;
}
return false;
}

public void removeAlert(String templateName, String alertName) throws Exception
{
Map templateCache = (Map)this.alerts.get(templateName);
if (templateCache != null) {
templateCache.remove(alertName);
}
}

public void removeAlerts(String templateName) throws Exception {
this.alerts.remove(templateName);
}

public void clean() throws Exception {
this.alerts.clear();
}

public String toString()
{
StringBuffer sb = new StringBuffer();
Iterator iter = this.alerts.keySet().iterator();
while (iter.hasNext()) {
String templateName = (String)iter.next();
sb.append("Alerts for template: " + templateName);
sb.append("\n");
Map templateCache = this.alerts.get(templateName);
// In synchronized mode this locks the synchronizedMap wrapper, which must be held while iterating
// over its keys.
synchronized (templateCache) {
Iterator iter1 = templateCache.keySet().iterator();
while (iter1.hasNext()) {
String alertName = (String)iter1.next();
com.pelvinor.sbm.alerts.svo.Alert alert = (com.pelvinor.sbm.alerts.svo.Alert)templateCache.get(alertName);
sb = sb.append(alert);
}
}
sb.append("\n");
}

return sb.toString();
}
}
