/*
 * Tests three analysis helpers against a small in-memory Mondrian pivot model rather than a
 * database: adding a calculated measure to the MDX, detecting an empty result and rendering the
 * slicer table. model() builds a one-cell result with measure Total on columns, Status Open on
 * rows and Year 2026 as slicer. Each test stores the model in the session under query01 for the
 * code under test to find.
 */
package com.pelvinor.bm.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.be.analysis.util.AnalysisUtil;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.tonbeller.jpivot.mondrian.MondrianDimension;
import com.tonbeller.jpivot.mondrian.MondrianHierarchy;
import com.tonbeller.jpivot.mondrian.MondrianLevel;
import com.tonbeller.jpivot.mondrian.MondrianMdxQuery;
import com.tonbeller.jpivot.mondrian.MondrianMember;
import com.tonbeller.jpivot.mondrian.MondrianModel;
import com.tonbeller.jpivot.mondrian.MondrianPlaceMembers;
import com.tonbeller.jpivot.olap.model.Axis;
import com.tonbeller.jpivot.olap.model.Hierarchy;
import com.tonbeller.jpivot.olap.model.Member;
import com.tonbeller.jpivot.olap.model.impl.AxisImpl;
import com.tonbeller.jpivot.olap.model.impl.CellImpl;
import com.tonbeller.jpivot.olap.model.impl.PositionImpl;
import com.tonbeller.jpivot.olap.model.impl.ResultImpl;
import com.tonbeller.jpivot.olap.query.DrillReplaceExt;
import com.tonbeller.jpivot.tags.OlapModelProxy;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

public class PivotHelpersTest {

    /**
     * Builds a member whose dimension, hierarchy and level all come from one name; the slicer test
     * expects that name as the column header and the label as the cell text.
     */
    private static MondrianMember member(String dimension, String label) {
        Hierarchy hierarchy = new MondrianHierarchy(new MondrianDimension(() -> dimension));
        return new MondrianMember(label, new MondrianLevel(dimension, hierarchy), null);
    }

    private static Axis axis(Member... members) {
        PositionImpl[] positions = new PositionImpl[members.length];
        for (int i = 0; i < members.length; i++)
            positions[i] = new PositionImpl(new Member[] { members[i] });
        return new AxisImpl(Arrays.asList(positions));
    }

    /** a model of measure Total on columns and Status Open on rows, holding one cell */
    private static MondrianModel model(double total) {
        MondrianMember measure = member("Measures", "Total");
        // The result has a columns axis, a rows axis, a single cell holding total and a slicer
        // axis, and Total is also passed as the model's measure list.
        MondrianModel model = new MondrianModel(new ResultImpl(new Axis[] { axis(measure), axis(member("Status", "Open")) },
                new ArrayList<Object>(Arrays.asList(new CellImpl(total))), axis(member("Year", "2026"))), new Member[] { measure });
        model.addExtension("membersOnAxes", new MondrianPlaceMembers(model));
        return model;
    }

    @Test
    public void newCalculatedMeasureIsAddedToTheMdx() {
        MondrianModel model = model(5);
        MondrianMdxQuery mdx = new MondrianMdxQuery(
                "select NON EMPTY {[Measures].[Total], [Measures].[Amount]} ON COLUMNS, {[Status].Members} ON ROWS from [Application Claims]");
        model.addExtension("mdxQuery", mdx);
        // A drillReplace extension that refuses every drill up and down and ignores drill calls.
        model.addExtension("drillReplace", new DrillReplaceExt() {
            public boolean canDrillUp(Hierarchy hierarchy) {
                return false;
            }

            public void drillUp(Hierarchy hierarchy) {
            }

            public boolean canDrillDown(Member member) {
                return false;
            }

            public void drillDown(Member member) {
            }
        });
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Here the model is stored wrapped in an OlapModelProxy, while the other tests store the
        // bare MondrianModel under the same key.
        request.getSession().setAttribute("query01", new OlapModelProxy(model));
        request.addParameter("BE_calcName", "Difference");
        request.addParameter("BE_oprType", "Arithmetic");
        request.addParameter("BE_operation", "Subtract");
        request.addParameter("BE_SelectMeasures1", "[Measures].[Total]");
        request.addParameter("BE_SelectMeasures2", "[Measures].[Amount]");

        // The BE_ parameters describe the new measure: name Difference, an arithmetic Subtract of
        // the first selected measure minus the second.
        new AnalysisManager(new BizManageBean()).checkAndInsertNewCalc(request, null);

        // Worked result: Subtract of Total and Amount becomes the formula '[Measures].[Total] -
        // [Measures].[Amount]' in a With member clause, NON EMPTY is gone from the select, and
        // [Measures].[Difference] is appended to the end of the column set.
        assertEquals("With member [Measures].[Difference] as '[Measures].[Total] -  [Measures].[Amount]', format_string = \"#,###\" "
                + "select  {[Measures].[Total], [Measures].[Amount],[Measures].[Difference] } ON COLUMNS, {[Status].Members} ON ROWS from [Application Claims]",
                mdx.getMdxQuery());
    }

    @Test
    public void zeroTotalIsReportedAsNoResult() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        AnalysisManager manager = new AnalysisManager(new BizManageBean());
        // A model whose only cell holds 0 is expected to count as no result, and one holding 3 as
        // a result.
        request.getSession().setAttribute("query01", model(0));
        assertTrue(manager.noResultReturned(request));
        request.getSession().setAttribute("query01", model(3));
        assertEquals(false, manager.noResultReturned(request));
    }

    @Test
    public void slicerTableListsTheSlicerMembers() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.getSession().setAttribute("query01", model(3));
        // The table has a header row with the slicer's dimension name and a row with its member
        // label, here Year and 2026.
        assertEquals("<DIV id=\"myslicer\"><TABLE width=\"100%\" id=\"slicer01\"><TBODY><TR><TH>Year</TH></TR><TR><TD>2026</TD></TR></TBODY></TABLE></DIV>",
                AnalysisUtil.buildSlicerTable(request, new MockHttpServletResponse(), "query01"));
    }
}
