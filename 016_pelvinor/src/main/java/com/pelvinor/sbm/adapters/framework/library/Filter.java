/*
 * Parses comma-separated filter specifications into name and value tokens, and tests one
 * specification against another. match builds a Filter from each string and checks whether the
 * item's conditions are met by the folder's tokens. Names and values are compared ignoring case.
 */
package com.pelvinor.sbm.adapters.framework.library;

import java.util.Vector;

public class Filter {

    protected Vector tokens = null;

    /**
     * Splits on commas, then each part on colons, using only the first two colon parts. A value
     * starting with "^" becomes a negated token. Empty names are dropped, so null or "" give no
     * tokens. For example, "tier, access:^public" yields tier with no value and access negated on
     * public.
     */
    public Filter(String spec){
        tokens = new Vector();

        if (spec != null){
            String ops[] = spec.split(",");

            for (int i=0; i<ops.length; i++){
                FilterToken token = null;
                String name = null;
                String value = null;
                boolean not = false;

                String elements[] = ops[i].split(":");

                if (elements.length > 0){
                    name = elements[0].trim();
                    if (elements.length > 1){
                        value = elements[1].trim();
                    }
                    if (value != null && value.startsWith("^")) {
                        not = true;
                        value = value.substring(1).trim();
                    }

                    if (name.length() > 0){
                        token = new FilterToken(name, value, not);
                        tokens.add(token);
                    }
                }
            }
        }
    }

    /**
     * Each token here is a condition on the other filter's tokens. A bare name needs a token with
     * that name. name:value needs a token with the same name and value. name:^value needs no such
     * token to exist. If either side has no tokens, the result is true. For example,
     * "access:^public" against "access:private" is true, but against "access:public" it is false.
     */
    public boolean matches(Filter filter) {
        if (tokens != null && tokens.size() > 0 && filter.tokens != null && filter.tokens.size() > 0) {
            for (int i=0; i<tokens.size(); i++) {
                FilterToken ftoken = (FilterToken) tokens.elementAt(i);
                if (ftoken.name == null) continue;
                if (ftoken.value == null) {
                    boolean found = false;
                    for (int j=0; j<filter.tokens.size(); j++) {
                        FilterToken ptoken = (FilterToken) filter.tokens.elementAt(j);                            
                        if (ftoken.name.equalsIgnoreCase(ptoken.name)) {
                            found = true;
                            break;
                        }                            
                    }
                    if (!found) return false;
                }else{
                    boolean found = false;
                    for (int j=0; j<filter.tokens.size(); j++) {
                        FilterToken ptoken = (FilterToken) filter.tokens.elementAt(j);
                        // A token in the other filter that has no value never satisfies a valued
                        // condition, because equalsIgnoreCase(null) is false.
                        if (ftoken.name.equalsIgnoreCase(ptoken.name) && ftoken.value.equalsIgnoreCase(ptoken.value)) {
                            found = true;
                            break;
                        }                            
                    }
                    if (ftoken.not){
                        if (found) return false;
                    }else{
                        if (!found) return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * The folder spec supplies the tokens that the item spec's conditions are tested against.
     */
    public static boolean match(String folder, String item) {
        Filter folderFilter = new Filter(folder);
        Filter itemFilter = new Filter(item);
        return itemFilter.matches(folderFilter);
    }

    /**
     * One token of a comma-separated filter specification.
     * <ul>
     *   <li><code>name</code>: a property named 'name' must be present, e.g. <code>tier</code></li>
     *   <li><code>name:value</code>: the property 'name' must have the value 'value',
     *       e.g. <code>access:public</code></li>
     *   <li><code>name:^value</code>: the property 'name' must <strong>not</strong> have
     *       the value 'value', e.g. <code>access:^public</code></li>
     * </ul>
     * Names and values are compared ignoring case.
     *
     * Note: String values cannot contain spaces, commas or colons in them.
     */
    private class FilterToken {
        public String name = null;
        public String value = null;
        /**
         * True only when the value was written with a leading "^". A token without a value never
         * sets it, and matches ignores it there.
         */
        public boolean not = false;

        public FilterToken(String name, String value, boolean not){
            this.name = name;
            this.value = value;
            this.not = not;
        }

        public String toString(){
            return "["+name+":"+(not?"^":"")+value+"]";
        }
    }

}
