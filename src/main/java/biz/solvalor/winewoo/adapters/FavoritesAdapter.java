/*
 * Record-wine list with pink colour and deletable entries. Its section headers show the section's
 * rate rather than its title. Both the header created for each section and the pinned header
 * rebound on scroll use FavoritesSectionView and getSectionRate, so the two stay in step.
 */
package biz.solvalor.winewoo.adapters;

import android.content.Context;
import android.view.View;

import biz.solvalor.kbcomponents.views.listview.IndexPath;
import biz.solvalor.kbcomponents.views.listview.KBListView;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.views.FavoritesSectionView;
import biz.solvalor.winewoo.views.FavoritesSectionView_;

public class FavoritesAdapter extends RecordWineAdapter {
    //*************************************************************************************************
    public FavoritesAdapter(Context ctx, KBListView listView) {
        super(ctx, listView, ctx.getResources().getColor(R.color.pink), true);
    }
    //*************************************************************************************************

    //*************************************************************************************************
    @Override
    public View viewForSectionAtIndexPath(KBListView listView, IndexPath indexPath) {
        FavoritesSectionView FSectionView = null;
        // With no items, no header is built and null is returned.
        if (getItems().size() > 0) {
            FSectionView = FavoritesSectionView_.build(getContext());
            FSectionView.bind(getSectionRate(indexPath.section));
        }
        return FSectionView;
    }
    //*************************************************************************************************

    //*************************************************************************************************
    // KBListViewSectionListener

    @Override
    public void onSectionChanged(KBListView listView, int index, int direction) {
        // The pinned header must be the FavoritesSectionView type this class builds; the cast
        // fails if the list holds another header type.
        FavoritesSectionView FSectionView = (FavoritesSectionView) listView.getTransparentView();
        if (FSectionView != null) {
            FSectionView.bind(getSectionRate(index));
        }
    }
    //*************************************************************************************************
}
