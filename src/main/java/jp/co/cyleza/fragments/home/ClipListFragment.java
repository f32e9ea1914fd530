/*
 * Shows the user's saved clips as a list that can be reordered by dragging, using the list stored
 * through ClipUtils, and offers a delete mode switched by a floating button. onActivityCreated
 * builds the RecyclerView and its adapter first, then the search and delete views, then the empty
 * view. onActive reloads the clips and leaves any delete mode. Dragging and single-item removal
 * both write the adapter's list back through ClipUtils.setClipItemList. The isDeleteMode flag is
 * shared by setDeleteMode, the drag callback and onBackPressed: drag is off while delete mode is
 * on, and starting a drag turns delete mode off.
 */
package jp.co.cyleza.fragments.home;

import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.co.cyleza.R;
import jp.co.cyleza.activity.BaseActivity;
import jp.co.cyleza.adapter.ClipRecyclerViewAdapter;
import jp.co.cyleza.adapter.holder.ClipViewHolder;
import jp.co.cyleza.fragments.base.BaseFragment;
import jp.co.cyleza.fragments.multiuse.AppGuideFragment;
import jp.co.cyleza.fragments.multiuse.DeleteModeController;
import jp.co.cyleza.fragments.multiuse.DeleteModeControllerImpl;
import jp.co.cyleza.item.serializable.ClipSerializableItem;
import jp.co.cyleza.item.serializable.TagQuerySerializableItem;
import jp.co.cyleza.listener.OnClipEventListener;
import jp.co.cyleza.listener.OnTabSelectAnimListener;
import jp.co.cyleza.util.AnalyticsUtils;
import jp.co.cyleza.util.ClipUtils;
import jp.co.cyleza.util.ReproUtils;
import jp.co.cyleza.util.ViewUtils;
import jp.co.cyleza.view.TextOnImageView;

/**
 * @class ClipListFragment
 * @brief Class for managing ClipListFragment
 */
public class ClipListFragment extends BaseFragment {

	/********************************
	 * Member
	 ********************************/
	private View mSearchBox;
	private RecyclerView mRecyclerView;
	private ClipRecyclerViewAdapter mAdapter;
	private List<ClipSerializableItem> mItemList;
	private View mEmptyView;
    private Button mDeleteBtn;
    private TextOnImageView mDeleteModeBtn;
    private DeleteModeController mDeleteModeController;
    private boolean isDeleteMode;


    /********************************
	 * override //Override
	 ********************************/

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_clip, container, false);
        return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initRecyclerView has to run before initViews, because initViews hands mAdapter to
		// DeleteModeControllerImpl; in the other order the controller would receive null.
		initRecyclerView();
        initViews();

		initEmptyView();

		// Save Analytics log
		AnalyticsUtils.sendScreen(getActivity(), "クリップ");
	}

	@Override
	public void onInActive() {
		super.onInActive();
		showActionBarShadow();

		// While the fragment is inactive the delete-mode button stays hidden; showEmptyViewIfNeed,
		// reached through updateClipItem in onActive, makes it visible again when there are clips.
		mDeleteModeBtn.setVisibility(View.GONE);
	}
	
	@Override
	public void onActive() {
		super.onActive();
		setHomeTitle();
		setActionBarButton(BaseActivity.ActionBarButton.TOOLBAR_BUTTON_LEFT, R.drawable.ic_actionbar_go_default_home, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				stopThisFragment();
			}
		});
        setActionBarGuideButton();
		hideActionBarShadow();
        
		// Any delete mode left over from before is dropped before the list is reloaded.
		// setDeleteMode does nothing when the mode is already off, so this call costs nothing in
		// the usual case.
		setDeleteMode(false);	
		updateClipItem();

        // Switching to another tab hides the delete-mode button and leaves delete mode, so the
        // mode never carries over into another tab.
        getTabLayout().setOnTabSelectAnimListener(new OnTabSelectAnimListener() {
            @Override
            public void onTabSelectInActiveAnim() {
                mDeleteModeBtn.setVisibility(View.GONE);
                setDeleteMode(false);
            }

            @Override
            public void onTabSelectActiveAnim() {
            }
        });

		ReproUtils.track("screen_clip");
	}

	/********************************
	 * UI event
	 ********************************/

	private void initEmptyView() {
		mEmptyView = findViewById(R.id.empty);

		//Set icon color
		TextOnImageView clipTextImageView = (TextOnImageView) mEmptyView.findViewById(R.id.clip_text_image);
		clipTextImageView.setIconColor(Color.WHITE);

		// The guide button is looked up in the whole fragment view, not inside mEmptyView.
		final Button guideBtn = (Button)findViewById(R.id.guide_btn);
		guideBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startFragment(ClipListFragment.this, new AppGuideFragment());
			}
		});
	}

    /********************************
     * UI event
     ********************************/

    private void initViews() {
        mSearchBox = findViewById(R.id.search_layout);
        mSearchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDeleteMode(false);

                startFragment(ClipListFragment.this, new HomeSearchFragment());
            }
        });

        // The oval button toggles delete mode through changeDeleteMode, which flips isDeleteMode.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeDeleteMode();
            }
        };
        mDeleteBtn = (Button) findViewById(R.id.delete);
        mDeleteModeBtn = (TextOnImageView) findViewById(R.id.fab_mode_btn);
        // The controller gets both buttons and the adapter. Checked-item changes from the adapter
        // and mode changes from setDeleteMode are passed on to it.
        mDeleteModeController = new DeleteModeControllerImpl(mDeleteModeBtn, mDeleteBtn, mAdapter);
        mDeleteModeController.setOvalButtonClickListener(onClickListener);
        mDeleteModeController.setDeleteButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final List<ClipSerializableItem> tagItems = mAdapter.getCheckedItems();
                // With nothing checked the delete button does nothing and the mode stays as it is.
                // Otherwise the checked clips are removed, the list is reloaded from storage, and
                // isDeleteMode is flipped.
                if (!tagItems.isEmpty()) {
                    ReproUtils.track("tap_clip_unregist");
                    ClipUtils.removeClipItems(getActivity(), tagItems);
                    updateClipItem();
                    changeDeleteMode();
                }
            }
        });
    }

	private void initRecyclerView() {
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview);

		mRecyclerView.setHasFixedSize(true); // for performance
		mRecyclerView.setLayoutManager(new LinearLayoutManager(context));

		mAdapter = new ClipRecyclerViewAdapter(context);
		mAdapter.setOnClipEventListener(new OnClipEventListener() {
            @Override
            public void onClick(ClipSerializableItem item) {
                final ClipKouenListFragment clipKouenListFragment = new ClipKouenListFragment();
                final TagQuerySerializableItem tagQuerySerializableItem = new TagQuerySerializableItem(item.id, item.name);
                // The clip's id and name go into a TagQuerySerializableItem, which is passed as
                // the argument of the clip's detail list.
                startFragment(ClipListFragment.this, clipKouenListFragment, tagQuerySerializableItem);

                // Save Analytics log
                AnalyticsUtils.sendEvent(getActivity(), "クリップ", "タップ", item.name);
            }

			// The adapter passes the list that remains after a removal, and that list is saved as
			// the new stored list. Once the adapter holds no items, a task 100 ms later fades the
			// list out and the empty view in over 300 ms. showEmptyViewIfNeed is not called here,
			// so the delete-mode button's visibility does not change.
			@Override
			public void onRemoved(final List<ClipSerializableItem> list, final ClipSerializableItem removeItem, int position) {
				//Save remaining items to Preferences
				ClipUtils.setClipItemList(context, list);

				//When there is no data, makes list hide and empty view show.
				if (mAdapter.getItemCount() == 0) {
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							ViewUtils.fadeOutViews(300L, new View[]{mRecyclerView});
							ViewUtils.fadeInViews(300L, new View[]{mEmptyView});
						}
					}, 100L);
				}

				// Save Analytics log
				AnalyticsUtils.sendEvent(getActivity(), "クリップ", "削除", removeItem.name);
			}

			@Override
			public void onChangeItemChecked(List<ClipSerializableItem> list, ClipSerializableItem clickedItem) {
				mDeleteModeController.onChangeItemChecked(list);
			}

		});
		// Swiping is also off in the touch helper: getMovementFlags makes no swipe flags, and
		// onSwiped is empty.
		mAdapter.setSwipeEnabled(false);
		mRecyclerView.setAdapter(mAdapter);

		new ItemTouchHelper(new ItemTouchHelper.Callback() {
			@Override
			public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				// Drag & Drop only (up and down)
				final int dragDirections = ItemTouchHelper.UP | ItemTouchHelper.DOWN;

				// when delete mode, drag is disabled
				int actionState = isDeleteMode ? 0 : ItemTouchHelper.ACTION_STATE_DRAG;

				// For example, with isDeleteMode false the flags allow dragging up or down in the
				// drag state. With it true the action state is 0, so no movement is allowed.
				return makeFlag(actionState, dragDirections);
			}

			@Override
			public boolean onMove(final RecyclerView recyclerView, RecyclerView.ViewHolder current, final RecyclerView.ViewHolder target) {
				final int fromPos 			= current.getAdapterPosition();
				final int toPos 			= target.getAdapterPosition();

				// Each step of a drag moves the item in the adapter and saves the whole list at
				// once, so the stored order always matches what is on screen.
				mAdapter.moveItem(fromPos, toPos);
				//Save new order to Preferences
				ClipUtils.setClipItemList(context, mAdapter.getItemList());

				return true; // true if moved, false otherwise
			}

			@Override
			public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
				super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
			}

			@Override
			public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
				super.onSelectedChanged(viewHolder, actionState);

				// While a row is held for dragging its button gets the dark background; clearView
				// puts the normal one back. If delete mode is on, it is turned off.
				if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
					// Dragging
					ClipViewHolder clipViewHolder = (ClipViewHolder) viewHolder;
					clipViewHolder.button.setBackgroundResource(R.drawable.btn_rectangle_bg_clip_dark);

					if(isDeleteMode){
						setDeleteMode(false);
					}
				}
			}

			@Override
			public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
				super.clearView(recyclerView, viewHolder);

				// This cast assumes that every view holder in this list is a ClipViewHolder.
				ClipViewHolder clipViewHolder = (ClipViewHolder) viewHolder;
				clipViewHolder.button.setBackgroundResource(R.drawable.btn_rectangle_bg_clip);
			}

			@Override
			public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
			}

		}).attachToRecyclerView(mRecyclerView);
	}


	/********************************
	 * Function
	 ********************************/

	private void updateClipItem() {
		// Every call replaces mItemList with a fresh copy read from storage, so changes made
		// elsewhere show up when the fragment becomes active.
		mItemList = ClipUtils.getClipItemList(context);

		// Set data
		mAdapter.setData(mItemList);
		showEmptyViewIfNeed();
	}

	private void showEmptyViewIfNeed() {
		// With no items, the list and the delete-mode button are GONE and the empty view is
		// VISIBLE. With one or more items it is the other way round.
		boolean isEmpty = mAdapter.getItemCount() == 0;
		int visibilityRecycler 			= 	isEmpty ?	View.GONE 		: View.VISIBLE;
		int visibilityEmpty 			= 	isEmpty ? 	View.VISIBLE 	: View.GONE;

		mRecyclerView.setVisibility(visibilityRecycler);
		mDeleteModeBtn.setVisibility(visibilityRecycler);
		mEmptyView.setVisibility(visibilityEmpty);
	}

	public boolean isDeleteMode() {
		return isDeleteMode;
	}

	public void setDeleteMode(boolean isDeleteMode) {
		// The controller is told and the rows are rebound only when the mode really changes, so
		// repeated setDeleteMode(false) calls do not rebind the list.
		if (!(this.isDeleteMode == isDeleteMode)) {
			this.isDeleteMode = isDeleteMode;

            mDeleteModeController.onChangedDeleteMode(isDeleteMode);

            // Notify change to adapter.
			mAdapter.notifyDataSetChanged();
		}
	}

	private void changeDeleteMode() {
        setDeleteMode(!isDeleteMode);
	}

	@Override
	public boolean onBackPressed() {
		// The first back press in delete mode only leaves the mode and returns false. Any other
		// back press returns true.
		if(isDeleteMode){
			setDeleteMode(false);
			return false;
		}
		return true;
	}
}
