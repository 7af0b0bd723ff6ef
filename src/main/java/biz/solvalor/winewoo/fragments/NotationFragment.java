/*
 * Lets the user rate the selected vintage of one wine on five sliders plus a free-text comment,
 * then create, update or delete that user comment on the server. setWine has to be called before
 * the views are bound: init binds the header to mWine, shows an empty comment, and
 * fetchUserComment loads the existing one only when the vintage carries a current user comment id.
 * confirmNote builds a UserComment from the slider values and text and chooses between update and
 * create by that id, while deleteNote removes the comment. Results go back to the host activity,
 * which must implement NotationListener, and each slider change recomputes the rank shown in the
 * header.
 */
package biz.solvalor.winewoo.fragments;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import biz.solvalor.kbutils.KeyboardUtils;
import biz.solvalor.winewoo.R;
import biz.solvalor.winewoo.models.UserComment;
import biz.solvalor.winewoo.models.Vintage;
import biz.solvalor.winewoo.models.Wine;
import biz.solvalor.winewoo.models.responses.UserCommentResponse;
import biz.solvalor.winewoo.rest.RestProvider;
import biz.solvalor.winewoo.rest.interfaces.WineService;
import biz.solvalor.winewoo.views.MainItemView;
import biz.solvalor.winewoo.views.NotationItemView;
import biz.solvalor.winewoo.views.VintageHeaderView;

import com.rengwuxian.materialedittext.MaterialEditText;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@EFragment(R.layout.notation_layout)
public class NotationFragment extends MainFragment
        implements NotationItemView.OnNotationChangedListener {

    ///////////
    // Extra //
    ///////////

    // Views

    @ViewById(R.id.notation_scroll)
    ScrollView mScrollView;
    @ViewById(R.id.vintage_header)
    VintageHeaderView mHeader;
    @ViewById(R.id.notation_comment_title)
    MainItemView mCommentTitle;
    @ViewById(R.id.notation_slider_quality)
    NotationItemView mSliderQuality;
    @ViewById(R.id.notation_slider_ripeness)
    NotationItemView mSliderRipeness;
    @ViewById(R.id.notation_slider_view)
    NotationItemView mSliderView;
    @ViewById(R.id.notation_slider_smell)
    NotationItemView mSliderSmell;
    @ViewById(R.id.notation_slider_taste)
    NotationItemView mSliderTaste;
    @ViewById(R.id.notation_text)
    MaterialEditText mEditText;
    @ViewById(R.id.notation_delete)
    Button mDeleteButton;

    // Data

    private Wine mWine;

    // Listener

    private NotationListener listener;

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                   Activity                                           //
    //////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // A host that does not implement NotationListener fails here at attach time, with a
            // message naming the interface, rather than on the first server reply.
            listener = (NotationListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement " + NotationListener.class.getName());
        }
    }

    @AfterViews
    void init() {
        getActivity().setTitle(getString(R.string.notation_title));

        mHeader.bind(mWine);

        mCommentTitle.bind(getString(R.string.comments_title),
                null, getResources().getColor(R.color.blue));

        // An empty UserComment is bound first, so every slider gets its label and this fragment as
        // its change listener even when no server reply comes; a fetched comment rebinds them.
        updateViews(new UserComment());
        fetchUserComment();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                   Network                                            //
    //////////////////////////////////////////////////////////////////////////////////////////

    private void fetchUserComment() {
        if (mWine != null) {
            Vintage vintage = mWine.getSelected_vintage();
            if (vintage != null) {
                String commentId = vintage.getCurrent_user_comment_id();

                // Without a comment id there is nothing to load or delete, so the delete button is
                // not made visible and the empty values stay.
                if (commentId != null) {
                    triggerLoading(true);
                    mDeleteButton.setVisibility(View.VISIBLE);

                    mRestProvider.getService(WineService.class)
                            .fetchUserComment(mWine.getId(), vintage.getId(), commentId,
                                    new Callback<UserComment>() {
                                        @Override
                                        public void success(UserComment userComment, Response response) {
                                            // The reply can arrive after the fragment has left its
                                            // activity; isAdded stops updates to a fragment that
                                            // is no longer attached.
                                            if (!isAdded()) return;

                                            updateViews(userComment);
                                            triggerLoading(false);
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            // An unauthorized reply restarts the whole fetch by
                                            // calling this method again, which rebuilds the
                                            // request from the current vintage; other errors only
                                            // end the loading state and leave the empty values in
                                            // place.
                                            if (RestProvider.isUnauthorized(error)) {
                                                fetchUserComment();
                                            } else {
                                                triggerLoading(false);
                                            }
                                        }
                                    });
                }
            }
        }
    }

    public void confirmNote() {
        // The keyboard is dismissed first, so it closes even when no request is sent because mWine
        // or its vintage is null.
        KeyboardUtils.dismissKeyboard(getActivity(), mEditText);

        WineService wineService = mRestProvider.getService(WineService.class);

        if (mWine != null) {
            Vintage vintage = mWine.getSelected_vintage();
            if (vintage != null) {
                String commentId = vintage.getCurrent_user_comment_id();

                UserComment userComment = new UserComment();
                // The id is null when the vintage has no comment yet; the same id later decides
                // between create and update.
                userComment.setId(commentId);
                // The rank is the float average from getAverageRank, while the five parts are sent
                // as ints truncated by getCurrentNote.
                userComment.setRank(getAverageRank());
                userComment.setQuality(getCurrentNote(mSliderQuality));
                userComment.setMaturity(getCurrentNote(mSliderRipeness));
                userComment.setView(getCurrentNote(mSliderView));
                userComment.setSmell(getCurrentNote(mSliderSmell));
                userComment.setTaste(getCurrentNote(mSliderTaste));
                userComment.setText(getComment());

                UserCommentResponse userCommentResponse = new UserCommentResponse();
                // The comment is wrapped in a UserCommentResponse, which is the request body for
                // both update and create.
                userCommentResponse.setUser_comment(userComment);

                triggerLoading(true);

                if (commentId != null) {
                    wineService.updateUserComment(
                            mWine.getId(), vintage.getId(), commentId,
                            userCommentResponse, new Callback<UserComment>() {
                                @Override
                                public void success(UserComment userComment, Response response) {
                                    if (!isAdded()) return;

                                    finalizeComment(userComment);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    if (RestProvider.isUnauthorized(error)) {
                                        // As in fetchUserComment, an unauthorized reply reruns the
                                        // whole method, which reads the sliders and text again at
                                        // retry time.
                                        confirmNote();
                                    } else {
                                        triggerLoading(false);
                                    }
                                }
                            });
                } else {
                    wineService.createUserComment(
                            mWine.getId(), vintage.getId(), userCommentResponse,
                            new Callback<UserComment>() {
                                @Override
                                public void success(UserComment userComment, Response response) {
                                    if (!isAdded()) return;

                                    // Create and update both end in finalizeComment with the
                                    // comment the server returned, not the one built here.
                                    finalizeComment(userComment);
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    if (RestProvider.isUnauthorized(error)) {
                                        confirmNote();
                                    } else {
                                        triggerLoading(false);
                                    }
                                }
                            });
                }
            }
        }
    }

    /**
     * Works only when the vintage has a current comment id; without one the delete click does
     * nothing, matching fetchUserComment, which shows the delete button only in that case.
     */
    private void deleteNote() {
        if (mWine != null) {
            Vintage vintage = mWine.getSelected_vintage();
            if (vintage != null) {
                String commentId = vintage.getCurrent_user_comment_id();

                if (commentId != null) {
                    triggerLoading(true);

                    mRestProvider.getService(WineService.class)
                            .deleteUserComment(mWine.getId(), vintage.getId(), commentId,
                                    new Callback<UserComment>() {
                                        @Override
                                        public void success(UserComment userComment, Response response) {
                                            if (!isAdded()) return;

                                            triggerLoading(false);
                                            listener.onCommentDeleted();
                                        }

                                        @Override
                                        public void failure(RetrofitError error) {
                                            if (RestProvider.isUnauthorized(error)) {
                                                // The retry is a fresh call, so the comment id is
                                                // read again from the vintage.
                                                deleteNote();
                                            } else {
                                                triggerLoading(false);
                                            }
                                        }
                                    });
                }
            }
        }
    }

    /**
     * Averages only the sliders that count as filled, and halves the sum, so the rank is on half
     * the slider scale. Example: quality 8, ripeness 6, view 4, smell -1 and taste 10 give four
     * filled notes and a sum of (8+6+4+0+10)/2 = 14, so the rank is 14/4 = 3.5. When every slider
     * is negative the result is 0.
     */
    private float getAverageRank() {
        int filledNotes = getFilledNote(); // Maximum value is 5
        float totalNotes = (getUserNote(mSliderQuality) + getUserNote(mSliderRipeness)
                + getUserNote(mSliderView) + getUserNote(mSliderSmell) + getUserNote(mSliderTaste)) / 2;
        // This guard avoids a division by zero when no slider is filled.
        return filledNotes > 0 ? totalNotes / (float) filledNotes : 0f;
    }

    /**
     * A negative slider value counts as 0 in the sum, matching getFilledNote, which leaves it out
     * of the divisor.
     */
    private float getUserNote(NotationItemView ratingBar) {
        float userValue = ratingBar.getSliderValue();
        return userValue > 0.f ? userValue : 0;
    }

    /**
     * A value of exactly 0 counts as filled and so lowers the average, while any negative value is
     * skipped.
     */
    private int getFilledNote() {
        int filledNote = 0;

        if (mSliderQuality.getSliderValue() >= 0) {
            filledNote++;
        }
        if (mSliderRipeness.getSliderValue() >= 0) {
            filledNote++;
        }
        if (mSliderView.getSliderValue() >= 0) {
            filledNote++;
        }
        if (mSliderSmell.getSliderValue() >= 0) {
            filledNote++;
        }
        if (mSliderTaste.getSliderValue() >= 0) {
            filledNote++;
        }
        return filledNote;
    }

    /**
     * The cast truncates toward zero, e.g. 7.8 becomes 7 and -1.5 becomes -1.
     */
    private int getCurrentNote(NotationItemView ratingBar) {
        return (int) ratingBar.getSliderValue();
    }

    private String getComment() {
        // Returns null instead of throwing when the field has no Editable; an empty field gives an
        // empty string.
        return mEditText.getText() != null ? mEditText.getText().toString() : null;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                   Callback                                           //
    //////////////////////////////////////////////////////////////////////////////////////////

    private void finalizeComment(UserComment userComment) {
        triggerLoading(false);
        listener.onCommentConfirmed(userComment);
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                     View                                             //
    //////////////////////////////////////////////////////////////////////////////////////////

    private void updateViews(UserComment userComment) {
        // A null comment leaves every view untouched; otherwise the header shows the rank stored
        // in the comment, not one recomputed from the sliders.
        if (userComment != null) {
            mHeader.updateRate(userComment.getRank());

            // Binding with this fragment as the listener is what makes onNoteChanged fire when a
            // slider moves.
            mSliderQuality.bind(getString(R.string.note_quality),
                    userComment.getQuality(), this);
            mSliderRipeness.bind(getString(R.string.note_ripeness),
                    userComment.getMaturity(), this);
            mSliderView.bind(getString(R.string.note_view),
                    userComment.getView(), this);
            mSliderSmell.bind(getString(R.string.note_smell),
                    userComment.getSmell(), this);
            mSliderTaste.bind(getString(R.string.note_taste),
                    userComment.getTaste(), this);

            mEditText.setText(userComment.getText());
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                 Event Listener                                       //
    //////////////////////////////////////////////////////////////////////////////////////////

    @Click(R.id.notation_delete)
    void onDelete() {
        deleteNote();
    }

    @Override
    public void onNoteChanged(int note) {
        // The rank is recomputed from all five sliders instead of using the passed note, so the
        // header always matches the current slider state.
        mHeader.updateRate(getAverageRank());
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                Interface Callback                                    //
    //////////////////////////////////////////////////////////////////////////////////////////

    public interface NotationListener {
        /**
         * Called with the comment the server returned after a create or update succeeds.
         */
        void onCommentConfirmed(UserComment userComment);
        /**
         * Called only after the server confirms the deletion.
         */
        void onCommentDeleted();
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //                                      Setter                                          //
    //////////////////////////////////////////////////////////////////////////////////////////

    public void setWine(Wine wine) {
        // Stores the reference only; init and the network methods read the wine and its selected
        // vintage later.
        mWine = wine;
    }
}
