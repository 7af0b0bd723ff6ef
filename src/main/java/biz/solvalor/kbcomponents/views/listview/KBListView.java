/*
 * A ListView that accepts only a KBListAdapter and keeps a floating section view over its top,
 * inside a FrameLayout parent. setAdapter checks the adapter and parent, asks the adapter for the
 * floating view and adds it to the parent. onScroll then shows or hides that view and, while a
 * scroll is in progress, has the adapter update its title and push it up as the next section
 * header arrives. Section changes reach the KBListViewSectionListener through
 * triggerOnSectionChanged, which tracks the last reported section to compute a delta. isIndexed
 * and isTransparent are read only in setAdapter, so they must be set before it.
 */
package biz.solvalor.kbcomponents.views.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Custom listView with sections, an optional header and a floating section view.
 */
public class KBListView extends ListView implements AbsListView.OnScrollListener {
  /**
   * In this mode the adapter deselects the previous cell before selecting the clicked one; with
   * any other mode it only appends the clicked cell to its selection list.
   */
  public static final int MODE_SELECTION_UNIQUE = 0;
  public static final int MODE_SELECTION_MULTIPLE = 1;
  /** When set to true, fake list views (those of the section view) will be displayed */
  public boolean isSectionDisplayed = true;
  /** When set to true, transparency is enabled for the section view */
  public boolean isTransparent = true;
  /** This list view is editable. */
  public boolean isEditable;
  /** This listviews is indexed (enables fast scroll in setAdapter()) */
  public boolean isIndexed;
  /** This listviews is actually using the sectionned list view cell. */
  public boolean isSectioned;
  /** Section listener to callback when a section is changed*/
  KBListViewSectionListener sectionListener;
  /** the view used in the top of the list view. */
  public View transparentView;
  int selectionMode = MODE_SELECTION_UNIQUE;
  /**
   * When set, the adapter counts it as position 0 and shifts every section and row down by one.
   */
  private View headerView;
  /**
   * While true, row clicks neither select the cell nor call didSelectRowAtIndexPath.
   */
  private boolean isInEditionMode;
  /**
   * Flips on each jiggleWidth call, so widths alternate, for example 480 to 481 and then back to
   * 480.
   */
  private boolean FLAG_THUMB_PLUS = false;
  /**
   * Section tracking in onScroll runs only while this is true.
   */
  private boolean isScrolling = false;
  /**
   * Starts at -1, so a first report of section 0 gives a delta of 1; it changes only when a
   * listener is set.
   */
  private int currentSection = -1;

  public KBListView(final Context context) {
    super(context);
    commonInitialisation();
  }

  public KBListView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    commonInitialisation();
  }

  public View getHeaderView() {
    return headerView;
  }

  public void setHeaderView(View headerView) {
    this.headerView = headerView;
  }

  public final int getSelectionMode() {
    return selectionMode;
  }

  public final void setSelectionMode(final int selMode) {
    selectionMode = selMode;
  }

  /** Edit mode */
  public boolean isInEditionMode() {
    return isInEditionMode;
  }

  /** Enter/exit edit mode */
  public void setInEditionMode(final boolean editionMode) {
    isInEditionMode = editionMode;
  }

  public void setSectionListener(final KBListViewSectionListener sectionListener) {
    this.sectionListener = sectionListener;
  }

  public View getTransparentView() {
    return transparentView;
  }

  public void hideTransparentView() {
    if (transparentView != null) {
      transparentView.setVisibility(View.GONE);
    }
  }

  public void showTransparentView() {
    if (transparentView != null) {
      transparentView.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Initialize the view once. this method is called from all constructors.
   */
  protected final void commonInitialisation() {
    setFadingEdgeLength(0);
    setVerticalFadingEdgeEnabled(false);
    // A ListView has a single scroll listener, so replacing this one stops all floating-section
    // handling.
    setOnScrollListener(this);
    // Both reset here, so callers must set them after construction and before setAdapter.
    isIndexed = false;
    isSectioned = false;
  }

  @Override
  public void setAdapter(final ListAdapter adapter) {
    // Null is allowed and detaches the adapter without touching the floating view.
    if ((adapter != null) && !(adapter instanceof KBListAdapter)) {
      throw new IllegalArgumentException(
        "The adapter needs to be of type " + KBListAdapter.class + " and is " + adapter.getClass());
    }

    super.setAdapter(adapter);

    if (adapter != null) {

      final ViewParent parent = getParent();

      // The floating view is added to this parent so it can overlay the top of the list.
      if (!(parent instanceof FrameLayout)) {
        throw new IllegalStateException("Section List should have FrameLayout as parent!");
      }
      setFastScrollEnabled(isIndexed);
      // Skipped before the first layout, while the width is still 0.
      jiggleWidth();

      // Sets the floating view's title for position 0; if the list header is at position 0, it
      // reports section -1 instead.
      if (isSectioned && isSectionDisplayed) {
        ((KBListAdapter) adapter).makeSectionInvisibleIfFirstInList(0);
      }
      // Removes the floating view of any earlier adapter so repeated calls do not stack overlays.
      if (transparentView != null) {
        ((FrameLayout) parent).removeView(transparentView);
      }
      //create a fake list item
      transparentView = ((KBListAdapter) adapter).getTransparentSectionView();
      if ((transparentView != null) && isSectionDisplayed) {
        final FrameLayout.LayoutParams lp =
          new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, // width
            ViewGroup.LayoutParams.WRAP_CONTENT // height
          );
        ((FrameLayout) parent).addView(transparentView, lp);

        final Drawable transparentViewBg = transparentView.getBackground();
        if ((transparentViewBg != null) && (isTransparent)) {
          // 200 of 255 leaves the background about 78% opaque.
          transparentViewBg.setAlpha(200);
        }
        if (!isSectioned) {
          transparentView.setVisibility(GONE);
        }
        // INVISIBLE hides the view but keeps its space in the layout.
        if (adapter.isEmpty()) {
          transparentView.setVisibility(INVISIBLE);
        }
      }
    }
  }

  private void jiggleWidth() {
    if (getWidth() > 0) {
      final int newWidth;
      if (FLAG_THUMB_PLUS) {
        newWidth = getWidth() - 1;
      } else {
        newWidth = getWidth() + 1;
      }
      final ViewGroup.LayoutParams params = getLayoutParams();
      params.width = newWidth;
      setLayoutParams(params);
      FLAG_THUMB_PLUS = !FLAG_THUMB_PLUS;
    }
  }

  /**
   * Pushes the transparent section view up as the next section header reaches it.
   */
  public final void changeSectionAnimation(final View nextSection) {
    final int transparentViewHeight = transparentView.getHeight();
    // Example: floating height 40, list top 0 and next header top 25 give viewTop -15, so the view
    // sits at -15..25 with its bottom touching that header.
    final int viewTop = nextSection.getTop() - getTop() - transparentViewHeight;
    /* Move the transparentView to next view */
    int left = transparentView.getLeft();
    final int top = viewTop;
    final int right = left + transparentView.getWidth();
    int bottom = viewTop + transparentViewHeight;
    // A header farther down than one floating height leaves the view where it is.
    if (viewTop <= 0) {
      transparentView.layout(left, top, right, bottom);
    }
  }

  /**
   * Delta example: moving from section 2 to 5 reports 3. On scroll this runs on each handled
   * event, so the same section can arrive again with delta 0.
   */
  public final void triggerOnSectionChanged(final int section) {
    if (sectionListener != null) {
      sectionListener.onSectionChanged(this, section, section - currentSection);
      currentSection = section;
    }
  }

  /**
   * Scrolls the list view to the top of the list.
   */
  public void scrollToTop() {
    this.post(
      new Runnable() {
        @Override
        public void run() {
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            setSelectionFromTop(0, 0);
          } else {
            // Smooth scrolling is used from API 11 on; older releases jump instead.
            smoothScrollToPositionFromTop(0, 0);
          }
        }
      }
    );
  }

  public final void changeSection(final int sectionIndex) {
    final KBListAdapter adapter = (KBListAdapter) getAdapter();
    // Example: with a list header and sections of 2 and 3 rows, section 1 gives (2+1)+1 = 4, which
    // is its header position.
    final int offset = adapter.numberOfCellsFromTop(sectionIndex);

    this.post(
      new Runnable() {
        @Override
        public void run() {
          setSelectionFromTop(offset, 0);
          // Reported here because onScroll tracks sections only while isScrolling is true.
          triggerOnSectionChanged(sectionIndex);
        }
      }
    );
  }

  @Override
  public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
    final KBListAdapter adapter = (KBListAdapter) getAdapter();

    // Keeps the floating view from covering the list header while it is visible.
    if ((headerView != null) && (firstVisibleItem == 0)) {
      hideTransparentView();
    } else if (isSectioned && (adapter != null) && !getAdapter().isEmpty()) {
      showTransparentView();
    }
    if (adapter != null && (this.isSectioned && this.isSectionDisplayed && this.isScrolling)) {
      adapter.makeSectionInvisibleIfFirstInList(firstVisibleItem);
    }
  }

  @Override
  public void onScrollStateChanged(final AbsListView view, final int scrollState) {
    // Touch scrolling and flinging both count as scrolling.
    this.isScrolling = scrollState != OnScrollListener.SCROLL_STATE_IDLE;
  }
}
