/*
 * Drives the groups and grid recycler views through a ReactHost, setting their props as JavaScript
 * would, then reading back the views they lay out and the events they send. Helpers build items
 * and groups as JavaOnlyMaps and attach a 1080 by 1920 groups view, setting its labels before its
 * groups. Each row's inner RecyclerView is found by R.id.group_items. A card's menu is reached by
 * clicking its more button and then clicking a position in the ListView of the newest window. The
 * last tests check ItemAdapter's view types and Group's parsing directly, with no host.
 */
package com.ralteno.recyclers;

import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.ralteno.R;
import com.ralteno.host.ReactHost;
import com.ralteno.recyclers.item.ItemAdapter;
import com.ralteno.recyclers.model.Group;
import com.ralteno.recyclers.model.Item;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecyclersTest {
    /**
     * The name under which the groups view's option events are recorded; optionsSelected reads
     * them back in the order they were sent.
     */
    private static final String OPTION_SELECTED = "GroupsRecyclerViewonOptionSelected";
    private ReactHost host;

    @Before
    public void setUp() {
        host = ReactHost.start();
    }

    /**
     * Each item is a movie that is in cinema, with a name and title built from its id; none has a
     * posterUrl unless a test adds one afterwards.
     */
    private static JavaOnlyMap item(String id, String layoutType, String posterShape) {
        return JavaOnlyMap.of("id", id, "layoutType", layoutType, "type", "movie", "name", "Name " + id,
                "posterShape", posterShape, "isInCinema", true, "title", "Title " + id);
    }

    private static JavaOnlyArray items(String prefix, int count, String layoutType, String posterShape) {
        JavaOnlyArray items = new JavaOnlyArray();
        for (int i = 0; i < count; i++) {
            items.pushMap(item(prefix + i, layoutType, posterShape));
        }
        return items;
    }

    private static JavaOnlyMap group(String id, JavaOnlyArray items) {
        return JavaOnlyMap.of("id", id, "title", "Group " + id, "items", items);
    }

    /**
     * Labels are set ahead of groups; the metadata cell test later finds the IN_THEATER label text
     * in a cell bound from the groups prop.
     */
    private RecyclerView groupsView(JavaOnlyMap... groups) {
        RecyclerView view = host.createView("RCTGroupsRecyclerView");
        host.attach(view, 1080, 1920);
        host.setProps(view, "labels", JavaOnlyMap.of("IN_THEATER", "In cinemas", "LIBRARY_RESUME", "Resume",
                "LIBRARY_DETAILS", "Details", "LIBRARY_RESUME_DISMISS", "Dismiss", "CTX_PLAY", "Play"));
        host.setProps(view, "groups", JavaOnlyArray.of((Object[]) groups));
        return view;
    }

    /**
     * Rows are the groups view's children in order, so row 0 is the first group while it is laid
     * out on screen.
     */
    private static RecyclerView rowItems(RecyclerView groupsView, int row) {
        return groupsView.getChildAt(row).findViewById(R.id.group_items);
    }

    private List<Object> optionsSelected(View view) {
        return host.viewEvents(view, OPTION_SELECTED);
    }

    /**
     * Chooses the entry at that position of the menu that is showing.
     */
    private void chooseMenuEntry(int position) {
        // Each shown window adds its root view to WindowManagerGlobal's private mViews list, so
        // the last entry is taken to be the menu that a click has just opened.
        List<View> windows = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        View popup = windows.get(windows.size() - 1);
        ListView list = findListView(popup);
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
        host.idle();
    }

    /**
     * Depth-first search through the window's view tree; it returns the first ListView it finds,
     * or null if there is none.
     */
    private static ListView findListView(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theGroupsViewLaysOutRowsOfTheRightCellKinds() {
        // Two groups give two rows. Library items become ConstraintLayout cells with a name view;
        // metadata items become FrameLayout cells with a placeholder name and a visible in-cinema
        // badge that carries the IN_THEATER label.
        RecyclerView view = groupsView(group("lib", items("l", 2, "library", "poster")),
                group("meta", items("m", 2, "metadata", "landscape")));

        assertEquals(2, view.getChildCount());
        assertEquals("Group lib", ((TextView) view.getChildAt(0).findViewById(R.id.group_title)).getText().toString());
        View libraryCell = rowItems(view, 0).getChildAt(0);
        assertTrue(libraryCell instanceof ConstraintLayout);
        assertEquals("Name l0", ((TextView) libraryCell.findViewById(R.id.item_name)).getText().toString());

        View metadataCell = rowItems(view, 1).getChildAt(0);
        assertTrue(metadataCell instanceof FrameLayout);
        assertEquals("Name m0", ((TextView) metadataCell.findViewById(R.id.item_placeholder_name)).getText().toString());
        assertEquals(View.VISIBLE, metadataCell.findViewById(R.id.item_in_cinema_container).getVisibility());
        assertEquals("In cinemas", ((TextView) metadataCell.findViewById(R.id.item_in_cinema_label)).getText().toString());
    }

    @Test
    public void tapsAndMenuOptionsOfTheCardsSendTheGroupItemAndOption() {
        RecyclerView view = groupsView(group("lib", items("l", 1, "library", "square")),
                group("notif", items("n", 1, "notification", "poster")),
                group("meta", items("m", 1, "metadata", "poster")));

        // Traced against the expected list below. Tapping a library card sends option 1 and
        // tapping a metadata card sends option 3. The library card's menu entry at position 2
        // sends option 2, and the notification card's entry at position 0 sends option 1. Each
        // event carries its group and item id, in click order.
        rowItems(view, 0).getChildAt(0).findViewById(R.id.item_touchable).performClick();
        rowItems(view, 2).getChildAt(0).findViewById(R.id.item_touchable).performClick();
        rowItems(view, 0).getChildAt(0).findViewById(R.id.item_more_touchable).performClick();
        chooseMenuEntry(2);
        rowItems(view, 1).getChildAt(0).findViewById(R.id.item_more_touchable).performClick();
        chooseMenuEntry(0);

        assertEquals(Arrays.<Object>asList(
                JavaOnlyMap.of("groupId", "lib", "itemId", "l0", "optionId", 1),
                JavaOnlyMap.of("groupId", "meta", "itemId", "m0", "optionId", 3),
                JavaOnlyMap.of("groupId", "lib", "itemId", "l0", "optionId", 2),
                JavaOnlyMap.of("groupId", "notif", "itemId", "n0", "optionId", 1)), optionsSelected(view));
    }

    @Test
    public void aCellReboundToAnItemWithoutAPosterShowsNoPoster() {
        // Four rows of 30 cells each, where only items 0 to 14 get a posterUrl. Scrolling a row to
        // its end therefore makes recycled cells bind items 15 to 29, which have no poster.
        String[] kinds = {"library", "notification", "metadata", "search"};
        JavaOnlyArray groups = new JavaOnlyArray();
        for (String kind : kinds) {
            JavaOnlyArray items = items(kind, 30, kind, "poster");
            for (int i = 0; i < 15; i++) {
                items.getMap(i).putString("posterUrl", "file:///" + i + ".png");
            }
            groups.pushMap(group(kind, items));
        }
        RecyclerView view = groupsView();
        host.setProps(view, "groups", groups);
        for (int row = 0; row < kinds.length; row++) {
            RecyclerView cells = rowItems(view, row);
            // The overshooting scroll stops at the row's end. Every cell then on screen must have
            // no poster controller, so a poster left from a cell's earlier item must have been
            // cleared on rebind.
            cells.scrollBy(100000, 0);
            host.idle();
            for (int i = 0; i < cells.getChildCount(); i++) {
                assertNull(((SimpleDraweeView) cells.getChildAt(i).findViewById(R.id.item_poster)).getController());
            }
        }
    }

    private static int firstVisible(RecyclerView groupsView, int row) {
        return ((LinearLayoutManager) rowItems(groupsView, row).getLayoutManager()).findFirstVisibleItemPosition();
    }

    /**
     * Row a is scrolled 700 pixels, so its first visible position is 5. Emptying and refilling the
     * groups rebinds the rows, after which row a is back at 5 and row b, never scrolled, stays at
     * 0. The layout call after refilling lays the rows out again before their positions are read.
     */
    @Test
    public void aRowsScrollIsRestoredWhenItsGroupIsBoundAgain() {
        JavaOnlyArray groups = JavaOnlyArray.of(group("a", items("a", 20, "library", "poster")),
                group("b", items("b", 20, "library", "poster")));
        RecyclerView view = groupsView();
        host.setProps(view, "groups", groups);
        rowItems(view, 0).scrollBy(700, 0);
        assertEquals(5, firstVisible(view, 0));

        host.setProps(view, "groups", new JavaOnlyArray());
        host.setProps(view, "groups", groups);
        host.layout(view, 1080, 1920);
        assertEquals(5, firstVisible(view, 0));
        assertEquals(0, firstVisible(view, 1));
    }

    /**
     * At 600 by 1000 the grid is taller than it is wide and uses 3 columns, and the expected cell
     * height is (int) (200 × 1.464f), which is 292 pixels. Laid out again at 1000 by 600, it
     * switches to 5 columns.
     */
    @Test
    public void theGridHas3ColumnsWhenTallerAnd5WhenWider() {
        RecyclerView grid = host.createView("RCTGridRecyclerView");
        host.attach(grid, 600, 1000);
        host.setProps(grid, "items", items("m", 12, "metadata", "poster"));
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals((int) (200 * 1.464f), grid.getChildAt(0).getHeight());

        host.layout(grid, 1000, 600);
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    /**
     * Clicking the second cell sends that cell's item id. With 60 items, a 1000 pixel scroll does
     * not reach the end and sends nothing. A scroll far past the end followed by another small one
     * must still leave exactly one end-reached event.
     */
    @Test
    public void theGridSendsItemSelectedAndEndReachedOnce() {
        RecyclerView grid = host.createView("RCTGridRecyclerView");
        host.attach(grid, 600, 1000);
        host.setProps(grid, "items", items("m", 60, "metadata", "poster"));

        grid.getChildAt(1).findViewById(R.id.item_touchable).performClick();
        assertEquals(Arrays.<Object>asList(JavaOnlyMap.of("itemId", "m1")),
                host.viewEvents(grid, "GridRecyclerViewEventsonItemSelected"));

        grid.scrollBy(0, 1000);
        assertEquals(0, host.viewEvents(grid, "GridRecyclerViewEventsonEndReached").size());
        grid.scrollBy(0, 100000);
        grid.scrollBy(0, 10);
        assertEquals(1, host.viewEvents(grid, "GridRecyclerViewEventsonEndReached").size());
    }

    @Test
    public void cellKindsFollowTheLayoutTypeAndShapeWithDefaults() {
        // The listener does nothing; only getItemViewType is checked, for seven pairs of layout
        // type and shape in the order listed.
        ItemAdapter adapter = new ItemAdapter((itemId, optionId) -> { });
        List<Item> items = new ArrayList<>();
        for (String[] kind : new String[][] {{"library", "oval"}, {"library", "square"}, {"metadata", "oval"},
                {"metadata", "poster"}, {"other", "square"}, {"search", "oval"}, {"search", "poster"}}) {
            items.add(new Item(item("x" + items.size(), kind[0], kind[1])));
        }
        adapter.setItems(items);

        // Expected results: library keeps one type whatever its shape. Metadata with oval or
        // poster, and the unknown layout type other, share one type. Search keeps one type for
        // oval and poster. Library, metadata and search give three distinct types.
        assertEquals(adapter.getItemViewType(1), adapter.getItemViewType(0));
        assertEquals(adapter.getItemViewType(3), adapter.getItemViewType(2));
        assertEquals(adapter.getItemViewType(3), adapter.getItemViewType(4));
        assertEquals(adapter.getItemViewType(6), adapter.getItemViewType(5));
        assertEquals(3, new java.util.HashSet<>(Arrays.asList(adapter.getItemViewType(0),
                adapter.getItemViewType(3), adapter.getItemViewType(6))).size());
    }

    /**
     * Asks the view's first item decoration for the offsets it gives one child, passing a fresh
     * State.
     */
    private static Rect offsets(RecyclerView view, int child) {
        Rect offsets = new Rect();
        view.getItemDecorationAt(0).getItemOffsets(offsets, view.getChildAt(child), view, new RecyclerView.State());
        return offsets;
    }

    @Test
    public void cellsAreSpacedOnlyBetweenEachOther() {
        // The spacing is 8 dp converted to pixels at the test display's density.
        int spacing = (int) (8 * host.activity.getResources().getDisplayMetrics().density);
        RecyclerView grid = host.createView("RCTGridRecyclerView");
        host.attach(grid, 600, 1000);
        host.setProps(grid, "items", items("m", 7, "metadata", "square"));
        // Seven square cells in 3 columns form rows of 3, 3 and 1. The first cell gets right and
        // bottom spacing, the last cell of the first row gets only bottom, and cell 6, alone on
        // the last row, gets only right.
        assertEquals(new Rect(0, 0, spacing, spacing), offsets(grid, 0));
        assertEquals(new Rect(0, 0, 0, spacing), offsets(grid, 2));
        assertEquals(new Rect(0, 0, spacing, 0), offsets(grid, 6));

        // In a one-row horizontal list, only the gap after the first cell is spaced; the last cell
        // gets none.
        RecyclerView row = rowItems(groupsView(group("lib", items("l", 2, "library", "poster"))), 0);
        assertEquals(new Rect(0, 0, spacing, 0), offsets(row, 0));
        assertEquals(new Rect(0, 0, 0, 0), offsets(row, 1));
    }

    @Test
    public void aGroupKeepsOnlyItsWellFormedItems() {
        // Of the four entries, the string and the null are dropped. The bare map b is kept: its
        // duration 12.9 becomes 12, and its missing layoutType becomes an empty string. A group
        // without an items key gets an empty list.
        JavaOnlyArray items = JavaOnlyArray.of(item("a", "metadata", "poster"), "not an item", null,
                JavaOnlyMap.of("id", "b", "duration", 12.9));
        Group group = new Group(JavaOnlyMap.of("id", "g", "items", items));
        assertEquals(2, group.items.size());
        assertEquals("b", group.items.get(1).id);
        assertEquals(12, group.items.get(1).duration);
        assertEquals("", group.items.get(1).layoutType);
        assertEquals(0, new Group(JavaOnlyMap.of("id", "empty")).items.size());
    }
}
