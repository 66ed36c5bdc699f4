package com.dralatec.traceback.attribution;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * {@code ViewFinder} findViews recursively.
 *
 */
public final class ViewFinder {
    private int position;
    private int depth;
    private long startTime;
    private long endTime;

    public ViewFinder() {}

    /**
     * Searches the whole view tree of the activity for views of the given class.
     */
    public static <E extends View> void findViews(
            Activity activity,
           Class<E> viewClass,
           boolean reverse,
           List< Integer> allowedIds,
           List<E> views) {

        findViewsInActivity(
                activity,
                viewClass,
                -1,
                null,
                false,
                reverse,
                allowedIds,
                views);
    }

    /**
     * Searches the view with listViewId (unless it is -1) and its sub-tree first, then the whole
     * view tree of the activity.
     */
    public static <E extends View> void findViewsInActivity(
            Activity activity,
            Class<E> listViewClass,
            int listViewId,
            String listViewName,
            boolean includeSuperClass,
            boolean reverse,
            List<Integer> allListViewIds,
            List<E> listViews) {

        if (listViewId != -1) {
            View listView = activity.findViewById(listViewId);

            if (listViewClass.isInstance(listView)) {
                listViews.add((E)listView);

                if (includeSuperClass) {
                    return;
                }
            }

            ViewFinder.searchViewTree(
                    listView,
                    listViewClass,
                    listViewName,
                    includeSuperClass,
                    reverse,
                    allListViewIds,
                    listViews);

            if (listViews.size() > 0 && includeSuperClass) {
                return;
            }
        }

        // Search from the root above the content view
        View contentView = activity.findViewById(android.R.id.content);

        if (contentView != null) {
            ViewFinder.searchFromRoot(
                    contentView,
                    listViewClass,
                    listViewName,
                    includeSuperClass,
                    reverse,
                    allListViewIds,
                    listViews);
        }
    }

    private static <E extends View> void searchFromRoot(
            View contentView,
            Class<E> listViewClass,
            String listViewName,
            boolean includeSuperClass,
            boolean reverse,
            List<Integer> allListViewIds,
            List<E> listViews) {

        View root = contentView;

        while (root.getParent() != null && root.getParent() instanceof ViewGroup) {
            root = (View) root.getParent();
        }

        ViewFinder.searchViewTree(
                root,
                listViewClass,
                listViewName,
                includeSuperClass,
                reverse,
                allListViewIds,
                listViews);
    }

    /**
     * Searches the view tree for views of listViewClass type with allowed ids and adds them to listViews.
     *
     * @param listView The root of the sub-tree to search.
     * @param listViewClass The class of the View to search for.
     * @param includeSuperClass Whether to stop at the first match.
     * @param allVisibility Whether to search inside matching views too.
     * @param allListViewIds The ids allowed.
     * @param listViews The views that meet the requirements.
     */
    public static <E extends View> void searchViews(
            View listView,
            Class<E> listViewClass,
            boolean includeSuperClass,
            boolean allVisibility,
            List<Integer> allListViewIds,
            List<E> listViews) {

        // Do the tree-search
        ViewFinder.searchViewTree(
                listView,
                listViewClass,
                null,
                includeSuperClass,
                allVisibility,
                allListViewIds,
                listViews);
    }

    /**
     * Searches the view tree for views of listViewClass type with allowed ids and adds them to listViews.
     *
     * @param listView The root of the sub-tree to search.
     * @param listViewClass The class of the View to search for.
     * @param listViewName The prefix of the class name of the View to search for.
     * @param includeSuperClass Whether to stop at the first match.
     * @param allVisibility Whether to search inside matching views too.
     * @param allListViewIds The ids allowed.
     * @param listViews The views that meet the requirements.
     */
    public static <E extends View> void searchViewTree(
            View listView,
            Class<E> listViewClass,
            String listViewName,
            boolean includeSuperClass,
            boolean allVisibility,
            List<Integer> allListViewIds,
            List<E> listViews) {

        // Do the tree-search
        if (listView instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup)listView;

            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childView = viewGroup.getChildAt(i);

                // If it matches - then we were successful
                if (ViewFinder.matchesView(childView, listViewClass, listViewName, allListViewIds)) {
                    listViews.add((E) childView);

                    // Only 1 is required ?
                    if (includeSuperClass) {
                        return;
                    }

                    // Also search inside the matching view
                    if (allVisibility) {
                        ViewFinder.searchViewTree(
                                childView,
                                listViewClass,
                                listViewName,
                                includeSuperClass,
                                allVisibility,
                                allListViewIds,
                                listViews);
                    }
                } else {
                    // No - then we go down the tree
                    ViewFinder.searchViewTree(
                            childView,
                            listViewClass,
                            listViewName,
                            includeSuperClass,
                            allVisibility,
                            allListViewIds,
                            listViews);

                    // If we're looking for the first one - see if we've got it
                    if (listViews != null && listViews.size() > 0 && includeSuperClass) { return; }
                }
            }
        }
    }

    /**
     * Checks whether the view (childView)
     * 1. Is an object of the listViewClass type.
     * 2. Has an Id that is in the allowed Ids list, if that list is not empty.
     * 3. Has a class name starting with listViewName, if it is given.
     *
     * @param childView The view to inspect.
     * @param listViewClass The view would be a subclass of this.
     * @param listViewName The class name prefix of the view we are looking for.
     * @param allListViewIds The list of allowed ids.
     * @return Whether the view (childview) matches the requirements.
     */
    public static <E extends View> boolean matchesView(
            View childView,
            Class<E> listViewClass,
            String listViewName,
            List<Integer> allListViewIds) {

        boolean match = listViewClass.isInstance(childView);

        if (allListViewIds != null && !allListViewIds.isEmpty()) {
            match = match && allListViewIds.contains(childView.getId());
        }

        if (listViewName != null) {
            match = match && childView.getClass().getName().startsWith(listViewName);
        }

        return match;
    }

    public ViewFinder(int position, int depth, long startTime, long endTime) {
        this.position = position;
        this.depth = depth;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public final int getPosition() {
        return position;
    }


    public final int getDepth() {
        return depth;
    }


    public final long getStartTime() {
        return startTime;
    }


    public final long getEndTime() {
        return endTime;
    }

}
