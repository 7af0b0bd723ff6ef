package biz.solvalor.kbcomponents.views.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Specialized adapter that allow sections header
 */
public class KBListAdapter extends ArrayAdapter implements SectionIndexer, AdapterView.OnItemClickListener {
  /**
   * Keys are consecutive section counters from 0; values are the list positions where a new
   * section title first appears.
   */
  private final Map<Integer, Integer> sectionPositions = new LinkedHashMap<>(); //sectionIndex - position in the list.
  private String sectionName;
  private View transparentSectionView; //used as header while scrolling
  private Map<Integer, View> sectionsViews = new LinkedHashMap<>(); //sectionIndex - section view.
  /**
   * In unique selection mode this holds at most one cell.
   */
  List<View> currentSelection = new ArrayList<>(0); //currently selected cell
  KBListDelegate delegate;
  private KBListView listView;

  public KBListAdapter(final Context context, final KBListDelegate kbListDelegate, final KBListView listView) {
    // The resource id is never used, because getView builds every view itself.
    super(context, -1);
    this.delegate = kbListDelegate;
    this.listView = listView;


    // The header must be set before the cache is built, because getCount and getIndexPath shift
    // every position by one when a header exists.
    listView.setHeaderView(this.delegate.viewForHeader(this.listView));

    updateSessionCache();
  }

  /**
   * In unique mode the previous cell is deselected and the new one is marked as selected. In
   * multiple mode the cell is only recorded, and its selected state is left unchanged.
   */
  private void selectCell(final View cell) {
    if (listView.getSelectionMode() == KBListView.MODE_SELECTION_UNIQUE) {
      if (currentSelection.size() > 0) {
        currentSelection.get(0).setSelected(false);
        currentSelection.remove(0);
      }
      cell.setSelected(true);
    }
    currentSelection.add(cell);
  }

  /**
   * Returns the list position of the given section's header. Each earlier section takes its rows
   * plus one header position. For example, with a list header and 2 rows in section 0, section 1
   * starts at 2 + 1 + 1 = 4.
   */
  public int numberOfCellsFromTop(final int sectionIndex) {
    int nbCells = 0;
    for (int cptSections = 0; cptSections < sectionIndex; cptSections++) {
      final int nbRows = delegate.numberOfRowsInSection(listView, cptSections);
      nbCells += nbRows + 1;
    }
    if (listView.getHeaderView() != null) {
      nbCells++;
    }
    return nbCells;
  }

  /**
   * Builds a fresh view with no convertView and measures it without constraints. The result is the
   * view's natural height, not its laid-out height.
   */
  public int heightForCellAtPosition(final int i) {
    final View childView = getView(i, null, this.listView);
    final int widthMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    final int heightMS = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    childView.measure(widthMS, heightMS);
    return childView.getMeasuredHeight();
  }

  /**
   * @param position the item position in the listview.
   */
  public synchronized boolean isSection(final int position) {
    // In unsectioned mode the row always equals the shifted position, so no position counts as a
    // section there.
    return (getIndexPath(position).row == -1)
      && (getIndexPath(position).section != -1);
  }

  /**
   * Creates a section set it as transparent by default.
   */
  private View getSectionView(final View convertView, final String section, final IndexPath indexPath) {
    // The view is recorded per section, replacing any older one. makeSectionInvisibleIfFirstInList
    // reads the newest view to push the floating header.
    View theView = convertView;
    if (theView == null) {
      theView = createNewSectionView(indexPath);
    }

    setSectionText(section, theView);
    //for animation we set a list of view
    if (sectionsViews.containsKey(indexPath.section)) {
      sectionsViews.remove(indexPath.section);
    }
    sectionsViews.put(indexPath.section, theView);
    return theView;
  }

  /**
   * Sets the text in the default section title view
   */
  protected void setSectionText(final String section, final View sectionView) {
    if (sectionView != null) {
      final TextView titleTextView = sectionView.findViewById(delegate.idForSectionTitleView(listView));
      if (titleTextView != null) {
        titleTextView.setText(section);
      }
    }
  }

  /**
   * Each section is one header position followed by its rows. For example, with sections of 2 and
   * 3 rows and no list header: 0 is section 0's header (row -1), 1 and 2 are rows 0 and 1, 3 is
   * section 1's header, and 4 to 6 are its rows. Unsectioned lists report section 0 for every row.
   */
  private IndexPath getIndexPath(int position) {
    int section = -1;
    int row = -1;
    if (listView.getHeaderView() != null) {
      //header decrement the position
      position--;
      if (position == -1) {
        return new IndexPath(section, row);
      }
    }

    if (!listView.isSectioned) {
      section = 0;
      row = position;
    } else {

      final int nbSections = delegate.numberOfSectionsInListView(listView);
      boolean stop = false;
      for (int currentSection = 0, currentTotalRows = 0; !stop && currentSection < nbSections; currentSection++) {
        // This is the rows of all earlier sections plus one header for each section up to this
        // one.
        final int firstRowInSection = currentTotalRows + currentSection + 1;
        final int nbRowsInCurrentSection = delegate.numberOfRowsInSection(listView, currentSection);
        currentTotalRows += nbRowsInCurrentSection;
        if (position <= currentTotalRows + currentSection) {
          stop = true;
          section = currentSection;
          row = position - firstRowInSection;
        }
      }
    }
    return new IndexPath(section, row);
  }

  /**
   * Caches the list position at which each distinct section title starts.
   */
  private synchronized void updateSessionCache() {
    // Runs only from the constructor, so later changes to the delegate's data are not reflected
    // here. Consecutive sections with equal titles collapse into one entry. A leading null title
    // matches the initial null and is not recorded.
    sectionPositions.clear();
    String currentSection = null;
    int currentSectionIndex = 0;
    final int count = getCount();
    for (int cptView = 0; cptView < count; cptView++) {
      final IndexPath indexPath = getIndexPath(cptView);

      if (indexPath.section > -1) {
        final String sectionTitle = delegate.titleForSectionAtIndexPath(listView, indexPath);
        if (!isTheSame(currentSection, sectionTitle)) {
          sectionPositions.put(currentSectionIndex, cptView);
          currentSection = sectionTitle;
          currentSectionIndex++;
        }
      }
    }
  }

  private boolean isTheSame(final String previousSection, final String newSection) {
    if (previousSection == null) {
      return newSection == null;
    }
    return previousSection.equals(newSection);
  }

  /**
   * Created lazily from section 0. This is null if the delegate returns no view.
   */
  public synchronized View getTransparentSectionView() {
    if (transparentSectionView == null) {
      transparentSectionView = createNewSectionView(new IndexPath(0, 0));
    }
    return transparentSectionView;
  }

  /**
   * Checks if the item after firstVisibleItem is a section header and, if so, moves the
   * transparent section view along with it.
   * Then updates the transparent section view with the current section name and notifies the list view.
   *
   * @param firstVisibleItem The first item in the list that is visible
   */
  public void makeSectionInvisibleIfFirstInList(final int firstVisibleItem) {
    // If the next item is a section header, it pushes the floating view upward as it arrives.
    if (isSection(firstVisibleItem + 1)) {
      final int sectionId = getIndexPath(firstVisibleItem + 1).section;
      //get section view at +1 to trigger an animation for displaying the new title
      final View sectionView = sectionsViews.get(sectionId);
      if (sectionView != null && this.listView.transparentView != null) {
        this.listView.changeSectionAnimation(sectionView);
      }
    }

    final IndexPath indexPath = getIndexPath(firstVisibleItem);

    // When a header is first, the floating view is reset to the top with that section's title.
    if (isSection(firstVisibleItem)) { // we're seeing the first row of the section
      setSectionText(this.delegate.titleForSectionAtIndexPath(listView, indexPath), getTransparentSectionView());
      if (transparentSectionView != null) {
        transparentSectionView.layout(transparentSectionView.getLeft(), 0, transparentSectionView.getRight(),
          transparentSectionView.getHeight()
        );
      }
      this.listView.triggerOnSectionChanged(getIndexPath(firstVisibleItem).section);
    } else if (indexPath.section != -1) {
      final String currentSectionName = this.delegate.titleForSectionAtIndexPath(listView, indexPath);

      // The text is rewritten only when the title has changed.
      if (currentSectionName != null && !currentSectionName.equals(getSectionName(getTransparentSectionView()))) {
        setSectionText(currentSectionName, getTransparentSectionView());
      }
      this.listView.triggerOnSectionChanged(getIndexPath(firstVisibleItem).section);
    } else {
      // The list header is first, so no section is reported.
      this.listView.triggerOnSectionChanged(-1);
    }
  }

  private Object getSectionName(final View view) {
    final TextView textView = view != null ? (TextView) view.findViewById(delegate.idForSectionTitleView(listView)) : null;
    return textView != null ? textView.getText() : null;
  }

  /**
   * Creates a section view for the given index path through the delegate.
   */
  protected View createNewSectionView(final IndexPath indexPath) {
    View result = null;
    if ((indexPath != null) && (indexPath.section >= 0)) {
      result = delegate.viewForSectionAtIndexPath(listView, indexPath);
      if (result != null) {
        // A clickable view consumes its own touches.
        result.setClickable(true);
      }
    }
    return result;
  }

  /**
   * Returns the header, a section view or a row cell for the given position.
   */
  @Override
  public View getView(final int position, final View convertView, final ViewGroup parent) {
    final View cell;

    // The list header always occupies position 0. It is returned as is, ignoring convertView.
    if ((position == 0) && (listView.getHeaderView() != null)) {

      //is header
      cell = listView.getHeaderView();
    } else {
      if (isSection(position)) {
        final IndexPath indexPath = getIndexPath(position);
        final String key = delegate.titleForSectionAtIndexPath(listView, indexPath);
        // Section views are always built new, so the cached view per section is the one currently
        // displayed.
        cell = getSectionView(null, key, indexPath);
      } else {
        //commit the cell
        cell = delegate.cellForRowAtIndexPath(listView, convertView, getIndexPath(position));
        // Row clicks go through this listener, not onItemClick. They are ignored in edition mode.
        cell.setFocusable(false); //To receive onClickListner
        cell.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(final View v) {
            if (!listView.isInEditionMode()) {
              //select the cell
              selectCell(cell);
              //trigger the callback
              delegate.didSelectRowAtIndexPath(listView, cell, getIndexPath(position));
            }
          }
        });
      }
    }
    return cell;
  }

  @Override
  public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    // Only section headers are forwarded here; rows have their own click listener.
    if (this.isSection(position)) {
      delegate.didSelectSectionAtIndexPath(listView, getIndexPath(position));
    }
  }

  @Override
  public synchronized int getCount() {
    int header = 0;
    if (listView.getHeaderView() != null) {
      header = 1;
    }

    if (this.listView.isSectioned) {
      int tot = 0;
      //adding all the rows in all sections
      for (int indexSection = 0; indexSection < this.delegate.numberOfSectionsInListView(listView); indexSection++) {
        tot += this.delegate.numberOfRowsInSection(listView, indexSection);
      }
      //adding the number of section
      return tot + this.delegate.numberOfSectionsInListView(listView) + header;
    } else {
      return this.delegate.numberOfRowsInSection(listView, 0) + header;
    }
  }

  @Override
  public int getPositionForSection(final int section) {
    // The section must be a key recorded by updateSessionCache. An absent key yields null, which
    // cannot unbox to int.
    return sectionPositions.get(section);
  }

  @Override
  public int getSectionForPosition(final int i) {
    return 0;
  }

  @Override
  public Object[] getSections() {
    return this.delegate.sectionsForListView(listView);
  }
}
