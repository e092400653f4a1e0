package com.pelvinor.sbm.bpmportal.domain;

import java.util.LinkedList;

import org.apache.commons.lang.NumberUtils;
import org.apache.commons.lang.StringUtils;

/**
 * BeanPathPedicate will parse the business path and contruct it into BeanPathNode.
 * Business path format, ex:
 * expense.icorresponding to Java input bean path expense.i
 * Purchase.lineItems[0].prodDesp corresponding to Java input bean path Purchase.getLineItems(0).getProdDesp
 * Purchase.miscLineItems[1].Qty corresponding to Java input bean path Purchase.getMiscLineItems(1).getQty
 */
public class BeanPathPredicate {
    /**
     * StringUtils.split treats adjacent separators as one, so "a..b" gives two nodes, not three.
     */
    private static final String BUSINESS_OBJECT_PATH_SEPARATOR = ".";

    private String path;
    private LinkedList<BeanPathNode> pathNodes = new LinkedList<BeanPathNode>();

    /**
     * constructor.
     *
     * @param path business path, ex:
     *        "expense.icorresponding to Java input bean path expense.i
     *        "Purchase.lineItems[0].prodDesp" corresponding to Java input bean path Purchase.getLineItems(0).getProdDesp
     *        "Purchase.miscLineItems[1].Qty" corresponding to Java input bean path Purchase.getMiscLineItems(1).getQty
     *
     */
    public BeanPathPredicate(String path) {
        this.path = path;
        // The nodes are built once, here. The path must not be null.
        parsePath(path);
    }

    public String getPath() {
        return path;
    }

    public LinkedList<BeanPathNode> getPathNodes() {
        return pathNodes;
    }

    /**
     * An empty path yields no nodes, and then this throws NoSuchElementException.
     */
    public BeanPathNode getLastPathNode() {
        return pathNodes.getLast();
    }



    /**
     * parse path
     *
     * @param path business path
     */
    protected void parsePath(String path) {
        String[] nodes = StringUtils.split(path, BUSINESS_OBJECT_PATH_SEPARATOR);
    	for (int level = 0; level < nodes.length; level++) {
            this.pathNodes.add(getPathNode(nodes[level], level));
    	}
    }

    /**
     * get path node
     *
     * @param pathNode path segment, optionally with a numeric index in brackets
     * @param level position of the segment in the path
     * @return the parsed node
     */
    private BeanPathNode getPathNode(String pathNode, int level) {
        BeanPathNode beanPathNode = new BeanPathNode();
        // A segment with neither '[' nor ']' is a plain property name with no index.
        if (StringUtils.containsNone(pathNode, "[]"))
        {
            beanPathNode.setSubPath(pathNode);
        } else {
            // Only the first bracket pair is read. Example: "lineItems[0]" gives subPath
            // "lineItems" and index 0. A missing ']' or a sign such as "-1" fails the numeric
            // check and throws.
            String index = StringUtils.substringBetween(pathNode, "[", "]");
            boolean isNumeric = StringUtils.isNumeric(index);
            if (!isNumeric) {
                throw new IllegalStateException("path node index must be numeric.");
            }
            beanPathNode.setIndex(NumberUtils.stringToInt(index));
            beanPathNode.setSubPath(StringUtils.substringBefore(pathNode, "["));
        }
        beanPathNode.setLevel(level);
        // The node keeps the raw segment, brackets included.
        beanPathNode.setPath(pathNode);
        return beanPathNode;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("com.pelvinor.sbm.bpmportal.domain.BeanPathNode[");
        sb.append(" path=").append(path);
        sb.append(" pathNodes=").append(pathNodes);
        sb.append("]");
        return sb.toString();
    }
}
