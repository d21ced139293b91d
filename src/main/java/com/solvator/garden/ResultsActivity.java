/*
 * Shows the plant-search results for one photo, which the starting intent gives as an image URL,
 * as raw image bytes, or as a content URI that is decoded into bytes. onCreate either replays a
 * stored history result or calls startSearch. The search callbacks move to the UI thread and end
 * in onResultSuccess or onResultError. On success, rendering waits mResultExtraDelay milliseconds,
 * then renderResults parses the JSON, records history and hands the plant groups to MainAdapter.
 * MainAdapter draws the searched image on row 0, one sticky-headed row per plant group and a
 * closing suggestion row; header clicks and grid listeners open detail screens and send usage
 * reports. For users in one A/B bucket, a blocking purchase dialog can cover the results, and its
 * outcome comes back through onActivityResult.
 */
package com.solvator.garden;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Address;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.solvator.garden.dialog.ShareDialog;
import com.solvator.garden.model.ColorPalette;
import com.solvator.garden.model.PhotoModel;
import com.solvator.garden.model.ResultModel;
import com.solvator.garden.service.PurchaseService;
import com.solvator.garden.service.ReportService;
import com.solvator.garden.service.UserConfirmService;
import com.solvator.garden.service.UserHistoryService;
import com.solvator.garden.widget.HResultGridView;
import com.solvator.services.api.SFApi;
import com.solvator.services.api.http.AjaxCallback;
import com.solvator.services.api.types.SearchSource;
import com.solvator.services.utils.ImageUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Implements the grid listeners so each group row's HResultGridView can call back into this screen
 * for photo taps, confirm changes and favorite changes.
 */
public class ResultsActivity extends GardeningBaseActivity implements
		HResultGridView.OnClickResultPhotoListener,
		HResultGridView.OnSaveFavoriteListener, ShareDialog.OnShareDialogActionListener {
	public final static String TAG = "result-view";
	/**
	 * mImageUrl and mImageByteArray are alternative sources for the searched image; wherever both
	 * are checked, a non-null URL wins over the bytes.
	 */
	private String mImageUrl = null;
	/**
	 * When non-empty, this is sent to the search instead of mImageUrl, while mImageUrl is still
	 * what gets displayed.
	 */
	private String mTargetUrl = null;
	/**
	 * Content URI of a local image. It builds mImageByteArray when no bytes were passed, decides
	 * whether a new search is added to history, and is passed on to confirm and detail screens.
	 */
	private String mImageByteArrayUri = null;
	private byte[] mImageByteArray = null;
	private MainAdapter mMainAdapter;
	private LinearLayout mLoadingView;
	private LinearLayout mNullMessage;
	private StickyListHeadersListView mListView;
	/**
	 * Set once the scanner animation on row 0 has started, so later runs of getView for that row
	 * do not restart it.
	 */
	private boolean mIsScanning = false;
	/**
	 * Scanner view from the most recent row-0 inflation; null until row 0 is first drawn, and
	 * hidden by renderResults once results arrive.
	 */
	private View mScanner = null;
	private int mResultExtraDelay = 200; //useful for tutorial screen, to reach the desired animation
	/**
	 * The three timestamps feed the one-off loading-time report: page start is set in onCreate,
	 * server response in onResultSuccess, and first group row rendered in getView.
	 */
	private Date mPageStartedDate = null;
	private Date mServerResponseDate = null;
	private Date mPageLoadedDate = null;

	public final static String EXTRA_DATA_IMAGE_URL_KEY = "mImageUrl";
	public final static String EXTRA_DATA_TARGET_URL_KEY = "mTargetUrl";
	public final static String IMAGE_BYTE_ARRAY_KEY = "mImageByteArray";
	public final static String IMAGE_BYTE_ARRAY_URI_KEY = "mImageByteArrayUriKey";
	public final static String CATEGORY_ID_KEY = "categoryIdKey";
	public final static String CATEGORY_NAME_KEY = "categoryNameKey";
	public final static String CATEGORY_PATH_NAME_KEY = "categoryPathNameKey";
	public final static String SOURCE_TYPE_KEY = "sourceTypeKey";
	public final static String IS_ALBUM_SOURCE_KEY = "isAlbumSourceKey";
	public final static String HISTORY_SEARCH_KEY = "isHistorySearchKey";
	public final static String HISTORY_SEARCH_ID_KEY = "ihistorySearchIdKey";
	public final static String SEARCH_QUERY_KEY = "searchQueryKey";
	public final static String SEARCH_IMAGE_WIDTH_KEY = "searchImageWidthKey";
	public final static String SEARCH_IMAGE_HEIGHT_KEY= "searchImageHeightKey";
	public final static String SEARCH_IMAGE_LOCATION_KEY = "mImageLocationKey";
	/**
	 * Static, so the id from the latest parsed result is shared across instances; adapter rows,
	 * detail intents and report calls all read it.
	 */
	public static String mCurrentSearchId = null;
	private String mHistorySearchId;
	/**
	 * True together with a non-null mHistorySearchId marks a replay: onCreate tries the stored
	 * result first, and renderResults updates the stored entry instead of adding one.
	 */
	private boolean mIsHistorySearch;
	private String mCurrentCategoryPath = null;
	/**
	 * Location of the searched image from the intent; mSearchLocationName holds its
	 * reverse-geocoded locality, or null.
	 */
	private Location mSearchLocation;
	private String mSearchLocationName;

	/**
	 * Request code that ties the billing PendingIntent launched from the purchase dialog to its
	 * result in onActivityResult.
	 */
	public final static int PURCHASE_REQUEST_CODE = 3030;
	private PurchaseService mPurchaseService;
	/**
	 * The success counter must be strictly greater than this, so the dialog can appear only once
	 * at least five successful searches have been counted.
	 */
	public final static long MINIMUM_SUCCESS_SEARCHES_TO_PURCHASE = 4;
	/**
	 * Overlay from the activity layout, hidden until showPurchaseUnlimitedSearchesDialog fills it
	 * and makes it visible.
	 */
	private View mPurchaseDialog;

	//skips storing this search in the history when the purchase dialog is shown
	private boolean mBlockHistoryDueToPurchaseFlow;


	//show the first tutorial image - inner photos scan
	private void tutorialScreen(boolean start) {
		
		// With start true, this shows the overlay with the searched image sized to a fixed height
		// and starts a horizontal scan. With false, it fades the overlay out and hides it when the
		// fade ends.
		final LinearLayout screen = (LinearLayout)findViewById(R.id.tutorial_screen);
	
		if (start) {
			DisplayMetrics metrics = getResources().getDisplayMetrics();
			final View scanImage = findViewById(R.id.tutorial_screen_image_scanner);
			
			screen.setVisibility(View.VISIBLE);
			ImageView imageView = (ImageView)findViewById(R.id.tutorial_screen_image);
			
			RelativeLayout imageContainer = (RelativeLayout)findViewById(R.id.tutorial_screen_image_container);
			//resize image container
			float width = getIntent().getIntExtra(SEARCH_IMAGE_WIDTH_KEY, -1);
			float height = getIntent().getIntExtra(SEARCH_IMAGE_HEIGHT_KEY, -1);
			
			//just keep image aspect ratio
			float newheight;
			// If the size extras are missing, both sides default to -1, which lands in the
			// landscape branch: 253 dp tall and -1/(-1/253) = 253 dp wide.
			if(height > width)
				newheight = 287;
			else
				newheight = 253;
			
			// Width keeps the source ratio. For a 1000x1500 image, newheight is 287 and newwidth
			// is 1000/(1500/287) ≈ 191.3 dp; at density 2 the container becomes 383x574 pixels.
			float newwidth = width/(height/newheight);
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Math.round(newwidth*metrics.density), Math.round(newheight*metrics.density));
			params.setMargins(0, 0, 0, 35);
			imageContainer.setLayoutParams(params);
	
			// Same source choice as the adapter's row 0: a URL goes through the shared image
			// loader, otherwise the raw bytes are decoded.
			if(mImageUrl != null)
				GardeningApplication.imageLoader.DisplayImage(mImageUrl, imageView);
			else
				imageView.setImageBitmap(ImageUtils.getBitmap(mImageByteArray));

			//image scanning
			TranslateAnimation anim = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 1.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
			// The scanner sweeps from the right edge of its parent to the left edge, 500 ms per
			// pass, reversing direction for ten repeats, which makes eleven passes.
			anim.setRepeatCount(10);
			anim.setRepeatMode(Animation.REVERSE);      
			anim.setDuration(500);
			scanImage.setAnimation(anim);
			anim.start();
		} else {
			// The overlay stays in the layout during the fade; GONE is set only in onAnimationEnd
			// so the fade stays visible.
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.fast_fade_out_anim);
			screen.startAnimation(anim);
			anim.setAnimationListener(new Animation.AnimationListener() {
				public void onAnimationStart(Animation animation) {}
				public void onAnimationEnd(Animation animation) {
					screen.setVisibility(View.GONE);
				}
				public void onAnimationRepeat(Animation animation) {}
			});
		}
	}
	
	/**
	 * Holds the outer header container and the inflated header content, so a recycled header can
	 * attach or detach its content without inflating again.
	 */
	class HeaderViewHolder {
		RelativeLayout parentLayout;
		RelativeLayout headerLayout;
	}
	
	/**
	 * Rebinds every row when the screen returns to the foreground, running getView and
	 * getHeaderView again against the current adapter data.
	 */
	@Override
	protected void onResume() {
	    super.onResume();  // Always call the superclass method first
		ReportService.getInstance().report(1019, "srp_screen_opened", null, null, null, null);
		mMainAdapter.notifyDataSetChanged();
	}

	/**
	 * Views and the adapter are set up before the intent is read, so the loading view is showing
	 * and the list is bound before any result path can run.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreateBaseActivity(this, savedInstanceState,
				R.layout.activity_results);
		//init purchase service
		this.mPurchaseService = new PurchaseService(this);

		this.mPageStartedDate = new Date();
		this.mLoadingView = (LinearLayout) findViewById(R.id.loading_view);

		this.mPurchaseDialog = findViewById(R.id.purchase_dialog);

		this.mLoadingView.setVisibility(View.VISIBLE);

		this.mNullMessage = (LinearLayout) findViewById(R.id.null_message);

		this.mListView = (StickyListHeadersListView) findViewById(R.id.main_table);
		this.mMainAdapter = new MainAdapter(this);
		this.mListView.setAdapter(this.mMainAdapter);
		this.mListView.setOnScrollListener(this);

		this.mImageUrl = getIntent().getStringExtra(EXTRA_DATA_IMAGE_URL_KEY);
		this.mTargetUrl = getIntent().getStringExtra(EXTRA_DATA_TARGET_URL_KEY);
		this.mImageByteArray = getIntent().getByteArrayExtra(IMAGE_BYTE_ARRAY_KEY);
		this.mImageByteArrayUri = getIntent().getStringExtra(IMAGE_BYTE_ARRAY_URI_KEY);
		this.mCurrentCategoryPath = getIntent().getStringExtra(CATEGORY_PATH_NAME_KEY);
		this.mIsHistorySearch = getIntent().getBooleanExtra(HISTORY_SEARCH_KEY, false);
		this.mHistorySearchId = getIntent().getStringExtra(HISTORY_SEARCH_ID_KEY);
		this.mSearchLocation = getIntent().getParcelableExtra(SEARCH_IMAGE_LOCATION_KEY);

        //create the imageByteArray from image uri
        if(mImageByteArray == null && mImageByteArrayUri != null) {
			// Decoding can throw IOException for a missing or unreadable URI; that failure goes to
			// onResultError, which empties the list and shows the server error.
			try {
			    Bitmap bm = MediaStore.Images.Media.getBitmap(this.getContentResolver(), Uri.parse(mImageByteArrayUri));			    
			    this.mImageByteArray = ImageUtils.getImageByteArray(bm, 90);
			} catch (IOException e) {
				onResultError(e.toString());
			}
        }

		// Reverse-geocodes the search location; mSearchLocationName stays null when no address
		// comes back.
		if(this.mSearchLocation != null) {
			//try to load the location display name
			Address location = SFApi.getInstance().getLocationService().getLocationAddress(mSearchLocation.getLatitude(), mSearchLocation.getLongitude());
			if(location != null)
				this.mSearchLocationName = location.getLocality();
		}

		//is history search, with recently result, no more search should be made
		if(this.mIsHistorySearch && this.mHistorySearchId != null) {
			// Replays the stored JSON through the normal success path with fromCamera false.
			// Returning here skips both the network search and the purchase check; if no stored
			// file exists, execution falls through to a fresh search.
			String historyFileContent = UserHistoryService.getInstance().getHistorySearchFile(this.mHistorySearchId);

			if(historyFileContent != null) {
				onResultSuccess(historyFileContent, false);
				return; //no more code to execute
			}
		}

		//start searching process
		startSearch();

		// Reset before the A/B check; only the purchase callback sets it to true, and
		// renderResults reads it to keep this search out of history.
		mBlockHistoryDueToPurchaseFlow = false;
		//check if in inappPurchase ab test bucket
		if (SFApi.getInstance().getAbTestService().getUserData() != null && SFApi.getInstance().getAbTestService().getUserData().getTier1() != null &&
				SFApi.getInstance().getAbTestService().getUserData().getTier1().getBucket() != null && SFApi.getInstance().getAbTestService().getUserData().getTier1().getBucket().equals("inappPurchaseV2")) {
			//start the purchase flow if needed
			mPurchaseService.init(this, new PurchaseService.OnInitListener() {
                // Fires once the billing service knows its products. The dialog opens only for a
                // user with no purchases, at least one product for sale and a success counter
                // above MINIMUM_SUCCESS_SEARCHES_TO_PURCHASE, so a counter of 5 passes and 4 does
                // not.
                @Override
                public void onPurhaseServiceReady(List<PurchaseService.ProductModel> availableProducts, List<String> purchasedProdcuts) {
                    //check if view should be popped up at launch, if the user is running for free, no purchased product, and has enough search count
                    if(purchasedProdcuts.size() == 0 && availableProducts.size() > 0 && GardeningApplication.getCounter("success_search_counter") > MINIMUM_SUCCESS_SEARCHES_TO_PURCHASE) {
                        // Set before the dialog is shown, so a result rendered afterwards is not
                        // added to history.
                        mBlockHistoryDueToPurchaseFlow = true;
                        showPurchaseUnlimitedSearchesDialog(availableProducts);
                    }
                }
            });
		}
	}

	/**
	 * Releases the PurchaseService created in onCreate.
	 */
	protected void onDestroy() {
		super.onDestroy();
		//dispose purchase service
		this.mPurchaseService.destroy(this);
	}

	/**
	 * Starts at most one request: by URL when mImageUrl is set, otherwise by bytes when
	 * mImageByteArray is set; with neither, nothing is sent. Both calls pass 100 and the device's
	 * current location, and either way the first-time tutorial check runs afterwards.
	 */
	private void startSearch() {
		
		//handle search by image url
        if(mImageUrl != null) {
        	// The CATEGORY_NAME_KEY extra is what gets sent as the category argument.
        	String categoryId = getIntent().getStringExtra(CATEGORY_NAME_KEY);
        	
			// A non-empty target URL replaces the image URL as the query; a null or empty one
			// falls back to mImageUrl.
			SFApi.getInstance().getSearchService().startSearch(
					mTargetUrl != null && !mTargetUrl.isEmpty() ? mTargetUrl
							: mImageUrl, SearchSource.GALLERY, null, categoryId,
					null, null, 100,
					SFApi.getInstance().getLocationService().getCurrentLocation(),new AjaxCallback() {

						@Override
						public void success(final String result) {
                            // Moves to the UI thread before any view is touched; URL results reach
                            // onResultSuccess with fromCamera false.
                            ResultsActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										onResultSuccess(result, false);
									}
                            });
						}

						@Override
						public void error(final String error, int httpStatus) {
                            ResultsActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										onResultError(error);
									}
                            });
						}

						@Override
						public void timeout(int retry) {
							// Timeout and retry keep the base callback behavior and only add a
							// report.
							super.timeout(retry);
							ReportService.getInstance().report(1033, "connection_timeout_event", null, null, null, null);
						}

						@Override
						public void retry(int retry) {
							super.retry(retry);
							ReportService.getInstance().report(1034, "connection_retry_event", null, null, null, null);
						}
					});
			
			// Counted only for URL searches; byte searches leave this counter alone.
			GardeningApplication.increaseCounter("non_camera_searches");
        }  else if(mImageByteArray != null) {
        	// Bytes are tagged ALBUM when the intent says so and CAMERA otherwise; their results
        	// reach onResultSuccess with fromCamera true.
        	boolean isAlbumSource = getIntent().getBooleanExtra(IS_ALBUM_SOURCE_KEY, false);
			SFApi.getInstance().getSearchService().startSearch(mImageByteArray,
							isAlbumSource ? SearchSource.ALBUM
								: SearchSource.CAMERA, 100, SFApi.getInstance().getLocationService().getCurrentLocation(),
							new AjaxCallback() {
								@Override
								public void success(final String result) {
									ResultsActivity.this
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													onResultSuccess(result, true);
												}
											});
								}

								@Override
								public void error(final String error, int httpStatus) {
									ResultsActivity.this
											.runOnUiThread(new Runnable() {
												@Override
												public void run() {
													onResultError(error);
												}
											});
								}

								@Override
								public void timeout(int retry) {
									super.timeout(retry);
									ReportService.getInstance().report(1033, "connection_timeout_event", null, null, null, null);
								}

								@Override
								public void retry(int retry) {
									super.retry(retry);
									ReportService.getInstance().report(1034, "connection_retry_event", null, null, null, null);
								}
							});
        }  

		// if it's the first, a tutorial screen should appear
		if (GardeningApplication.isFirstTime("viewing_srp_page_results")) {
			// On the first view of this page, the result delay grows to 3000 ms so the tutorial
			// scan plays before renderResults fades it out; otherwise the delay stays at 200 ms.
			mResultExtraDelay = 3000;
			tutorialScreen(true);
		}
	}
	//show the purchase dialog
	private void showPurchaseUnlimitedSearchesDialog(final List<PurchaseService.ProductModel> purchasePrograms) {
		// Wires the dialog buttons and shows the overlay. Only the first product in the list is
		// offered: its price goes into the message and its sku into the purchase. Cancel finishes
		// the activity.
		ReportService.getInstance().report(1200, "purchase_popup_viewed", null, null, null, null);

		Button cancelButton = (Button)this.mPurchaseDialog.findViewById(R.id.cancelButton);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ReportService.getInstance().report(1202, "purchase_popup_cancel_clicked", null, null, null, null);

				//go back
				ResultsActivity.this.finish();
			}
		});

		((TextView)this.mPurchaseDialog.findViewById(R.id.purchase_message)).setText(getString(R.string.purchase_dialog_message, purchasePrograms.get(0).price));

		// The purchase button's id is used exactly as spelled in the layout.
		Button purchaseButton = (Button)this.mPurchaseDialog.findViewById(R.id.purhcaseButton);
		purchaseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ReportService.getInstance().report(1201, "purchase_popup_purchase_clicked", null, null, null, null);
				//start the purchase process
				ResultsActivity.this.mPurchaseService.purchase(ResultsActivity.this, PURCHASE_REQUEST_CODE, purchasePrograms.get(0).sku, new PurchaseService.OnPurchaseListener() {
					@Override
					public void onPurchaseIntentReady(PendingIntent pendingIntent) {

						try {
							ResultsActivity.this.startIntentSenderForResult(pendingIntent.getIntentSender(), PURCHASE_REQUEST_CODE, new Intent(),
									Integer.valueOf(0), Integer.valueOf(0),
									Integer.valueOf(0));
						} catch (IntentSender.SendIntentException e) {
							ResultsActivity.this.mPurchaseService.reportError(6, e.getMessage());
						} catch(Exception ex) {
							ResultsActivity.this.mPurchaseService.reportError(6, ex.getMessage());
						}
					}
				});
			}
		});

		//show purchase dialog
		this.mPurchaseDialog.setVisibility(View.VISIBLE);
		// Returning true consumes every touch on the overlay, so the results list beneath cannot
		// be scrolled or tapped while it shows.
		this.mPurchaseDialog.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
                //dont allow touch events on this purchase dialog
				return true;
			}
		});
	}

	/**
	 * Lets the user pull the header image taller by dragging down while the list is scrolled fully
	 * to the top, and snaps it back on release. The fields of the listener keep their values
	 * between the events of a gesture and across gestures.
	 */
	private void createImageOverscrollZooming(final ImageView imageView, final StickyListHeadersListView listView) {
		listView.setOnTouchListener( new View.OnTouchListener() {
			
			boolean imageTouchDown = false;
			private float downY;
			private float lastYPos = -1;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// The resting size in pixels is 160 dp tall and 150 dp wide, for example 320 and
				// 300 px at density 2.
				int imageInitHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, getResources().getDisplayMetrics()));
				int imageInitWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics()));

		        // At the top means row 0 is the first visible row and its top edge sits at 0; when
		        // that is not so, every case is skipped, ACTION_UP included.
		        boolean onTop = listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0) != null && listView.getChildAt(0).getTop() == 0;
				if(onTop) {
			        switch (event.getAction()) {
			            case MotionEvent.ACTION_DOWN:
			            	downY = event.getY();
			            	// The lower bound of the touch area is image top plus its measured
			            	// height.
			            	imageTouchDown = event.getY() >= imageView.getY() && event.getY() <= (imageView.getY() + imageView.getMeasuredHeight());
			                break;
			            case MotionEvent.ACTION_MOVE:
			                float diffY = event.getY() - downY;
			                
				         // Grows only when the drag from the down point exceeds the resting
				         // height, the pointer moved more than 2 px down since the last event, and
				         // the gesture began on the image. Width -1 is MATCH_PARENT and the height
				         // equals the drag, so a 400 px drag at density 2 exceeds 320 and sets a
				         // 400 px height.
				         if(onTop && diffY > imageInitHeight && lastYPos != -1 && event.getY() > (lastYPos + 2) && imageTouchDown) {
				        	 ResultsActivity.this.mMainAdapter.setImageHeight(-1, Math.round(diffY), false);
				         }
				
				         // Updated on every move, so the 2 px step is measured between consecutive
				         // events; it starts at -1, so the first move after the listener is
				         // installed never grows the image.
				         lastYPos = event.getY();
			                break;
			            case MotionEvent.ACTION_UP:
			            	imageTouchDown = false;
		            		// Release restores the resting size together with its right margin and
		            		// centered scaling.
		            		ResultsActivity.this.mMainAdapter.setImageHeight(imageInitWidth, imageInitHeight, true);
			            	break;
			        }
				}
				// Returning false leaves the touch to the list, so normal scrolling still happens.
				return false;
			}
		});
    }

	/**
	 * Stamps the response time, then defers rendering by mResultExtraDelay so a running tutorial
	 * scan can finish first.
	 */
	private void onResultSuccess(final String result, boolean fromCamera) {
		
		this.mServerResponseDate = new Date();
		
		//manage tutorial animation - in order to make it fluid
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				renderResults(result, fromCamera);  
			}
		},mResultExtraDelay);
	}
	
	/**
	 * The tutorial overlay is faded out first, on every path, including the null-result error
	 * path.
	 */
	private void renderResults(String result, boolean fromCamera) {
				
		Gson gson = new Gson();
		tutorialScreen(false);
		
		// Gson yields null for empty input, and that case goes to onResultError.
		final ResultModel resultModel = gson.fromJson(result, ResultModel.class);		
		if (resultModel == null) {
			onResultError("empty result");
			return;
		}
		
		// The new id is stored before history is written, because the history add below records
		// mCurrentSearchId.
		ResultsActivity.mCurrentSearchId = resultModel.getSearchId();
		
		//do not add search in local history in case user comes from history and its moving from history results (no image update)
		if(!this.mIsHistorySearch && this.mImageByteArrayUri != null && !mBlockHistoryDueToPurchaseFlow) {
			//store user search
			UserHistoryService.getInstance().add(this.mImageByteArrayUri, mCurrentSearchId, mSearchLocation != null ? mSearchLocation.getLatitude() : 0, mSearchLocation != null ? mSearchLocation.getLongitude() : 0, result);
		} else if(this.mHistorySearchId != null) {
			// Reached when the add is skipped and a history id was passed; it replaces the stored
			// result for that id. With no id, nothing is written.
			UserHistoryService.getInstance().update(this.mHistorySearchId, result);
		}
				
		// Results are in, so both the loading view and the row-0 scanner are hidden.
		this.mLoadingView.setVisibility(View.GONE);
		if(this.mScanner != null)
			this.mScanner.setVisibility(View.GONE);

		// A result flagged by getWtf shows the null message over an empty list and is not counted
		// as a success.
		if(resultModel.getWtf()) {
			ReportService.getInstance().report(1032, "wtf_popup_opened", mCurrentSearchId, null, null, null);

			mMainAdapter.update(0, new ArrayList<ResultModel.PlantGroup>());
			mNullMessage.setVisibility(View.VISIBLE);
		} else {
			
			this.mNullMessage.setVisibility(View.GONE);

			// Passes the photo count and the groups. Only this branch increments
			// success_search_counter, which the purchase check in onCreate reads.
			mMainAdapter
			.update(resultModel.getPhotos().size(), resultModel.groupByPlants());

			GardeningApplication.increaseCounter("success_search_counter");
		}
	}

	/**
	 * Empties the adapter so getCount falls to the single image row, logs the message, and shows
	 * the base activity's server error.
	 */
	private void onResultError(String error) {
		this.mLoadingView.setVisibility(View.GONE);
		
		this.mMainAdapter.update(0, new ArrayList<ResultModel.PlantGroup>());
		Log.e("result", error);

        showServerError();
	}
	
	/**
	 * Only PURCHASE_REQUEST_CODE is handled. A RESULT_OK whose data passes validation hides the
	 * dialog; failed validation leaves it up without a report, and any other result code is
	 * reported with code 14.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PURCHASE_REQUEST_CODE) {
			//check purchase result
			if (resultCode == RESULT_OK) {
				//validate the purhcase
				if (this.mPurchaseService.validatePurchaseIntent(data)) {
					ReportService.getInstance().report(1204, "purchase_process_success", null, null, null, null);
					//hide dialog - success
					findViewById(R.id.purchase_dialog).setVisibility(View.GONE);

				}
			} else {
				this.mPurchaseService.reportError(14, "result code: " + resultCode);
			}
		}
	}

	
	/**
	 * Row 0 is the searched image with a count title, rows 1..n map to plantGroups[row-1], and row
	 * n+1 is a suggestion footer. Each row is its own sticky-header section, so every group row
	 * carries a header and row 0 and the footer carry an empty one.
	 */
	public class MainAdapter extends BaseAdapter implements StickyListHeadersAdapter {

		private int results;
		
		private LayoutInflater inflater;
		private List<ResultModel.PlantGroup> plantGroups;
		/**
		 * Views from the latest row-0 inflation that setImageHeight resizes; while they are null,
		 * resizing does nothing.
		 */
		private ImageView mImageView = null;
		private RelativeLayout mImageRelative = null; 

		private Context context;

		public MainAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
		}
		
		/**
		 * Replaces the data wholesale and redraws; an empty list makes getCount return 1.
		 */
		public void update(int results, List<ResultModel.PlantGroup> plantGroups) {
			this.plantGroups = plantGroups;
			this.results = results;
			notifyDataSetChanged();
		}

		/**
		 * resetMargins true gives the resting layout, a 10 px right margin with FIT_CENTER. False
		 * gives the stretched layout with no margin and FIT_START, so the image stays top-aligned
		 * as it grows.
		 */
		private void setImageHeight(int width, int height, boolean resetMargins) {
			if(mImageRelative != null) {
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
				if(resetMargins) {
					layoutParams.setMargins(0, 0, 10, 0);
					mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				} else {
					layoutParams.setMargins(0, 0, 0, 0);
					mImageView.setScaleType(ImageView.ScaleType.FIT_START);
				}
				
				mImageRelative.setLayoutParams(layoutParams);
			}	
		}
		
		@Override
		public int getCount() {
			// For example, 3 groups give 5 rows (image, 3 groups, footer); a null or empty list
			// gives only the image row.
			return plantGroups != null && plantGroups.size() > 0 ? plantGroups.size() + 2	: 1;
		}

		@Override
		public Object getItem(int i) {
			return plantGroups.get(i);
		}
		

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int position, View view, final ViewGroup viewGroup) {
			// convertView is ignored and every call inflates a new row, which is why row 0
			// captures mImageView, mImageRelative and mScanner again each time.
			View groupsView = null;
			
			// 1st position - Title
			if (position == 0) {
				groupsView = inflater.inflate(R.layout.result_based_image_layout, viewGroup, false);
				this.mImageView = ((ImageView) groupsView.findViewById(R.id.imageView));
				this.mImageRelative = ((RelativeLayout) groupsView.findViewById(R.id.image_relative));
				if(mImageUrl != null) {
					GardeningApplication.imageLoader.DisplayImage(mImageUrl, mImageView);
				} else {
					this.mImageView.setImageBitmap(ImageUtils.getBitmap(mImageByteArray));
				}

				// With groups, the title shows their count in bold through Html; without them, it
				// shows the analyzing text.
				if (plantGroups != null && plantGroups.size() > 0) {
					((TextView) groupsView.findViewById(R.id.we_found_title)).setText(R.string.we_found_string);
					TextView weFound = ((TextView) groupsView.findViewById(R.id.we_found));
							weFound.setText(Html.fromHtml(getString(R.string.we_found_value_string1) + " <b>" + plantGroups.size() + "</b> " + getString(R.string.we_found_value_string2)));
				}
				else
					((TextView) groupsView.findViewById(R.id.we_found_title)).setText(R.string.analyzing_photo);

				// Vertical sweep from the top of the parent to its bottom and back, 500 ms per
				// pass for 31 passes, holding the final position when done.
				mScanner = groupsView.findViewById(R.id.scanner);
				//start scanning
				if(!mIsScanning) {
					mScanner.setVisibility(View.VISIBLE);

					TranslateAnimation anim = new TranslateAnimation(Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 0.0f, TranslateAnimation.RELATIVE_TO_PARENT, 1.0f);
					anim.setRepeatCount(30);
					anim.setFillAfter(true);
					anim.setFillEnabled(true);
					anim.setRepeatMode(Animation.REVERSE);      
					anim.setDuration(500);
					mScanner.setAnimation(anim);
					anim.start();
					mIsScanning = true;
				}
				
				// Installs the overscroll listener on the list again for the newly inflated image.
				createImageOverscrollZooming(mImageView, mListView);

			} else if (plantGroups != null && position <= plantGroups.size()) {
				// Group row for plantGroups[position-1]: a grid of its photos plus a confirm
				// toggle.
				groupsView = inflater.inflate(R.layout.result_cluster_layout, null);

				List<PhotoModel> photos = plantGroups.get(position - 1).photos;
				HResultGridView resultGridView = ((HResultGridView) groupsView.findViewById(R.id.resultGridView));
				resultGridView.setOnClickResultPhotoListener(ResultsActivity.this);
				resultGridView.setOnSaveFavoriteListener(ResultsActivity.this);
				resultGridView.render(GardeningApplication.imageLoader, photos);

				// Runs once: mPageLoadedDate is set on the first group row drawn after a response.
				// For example, a start at 0, a response at 1200 ms and a first row at 1500 ms
				// report 1200 and 1500.
				if(ResultsActivity.this.mPageStartedDate != null && ResultsActivity.this.mServerResponseDate != null && ResultsActivity.this.mPageLoadedDate == null) {
					ResultsActivity.this.mPageLoadedDate = new Date();
					Map reportExtraData = new HashMap();
					reportExtraData.put("ServerResponseTime", (ResultsActivity.this.mServerResponseDate.getTime() - ResultsActivity.this.mPageStartedDate.getTime()));
					reportExtraData.put("PageLoadingTime", (ResultsActivity.this.mPageLoadedDate.getTime() - ResultsActivity.this.mPageStartedDate.getTime()));
					ReportService.getInstance().report(1025, "srp_loading_time_event", ResultsActivity.mCurrentSearchId, null, ResultsActivity.this.mCurrentCategoryPath, reportExtraData);
				}

				ToggleButton confirmBtn = ((ToggleButton)groupsView.findViewById(R.id.confirm_btn));
				// The first photo's plant names identify the whole group for the confirm button
				// and its report.
				final String plantName = photos.get(0).getPlantNames();
				List<PhotoModel> photoModels = plantGroups.get(position - 1).photos;
				UserConfirmService.getInstance().setupConfirmBtn(ResultsActivity.this, confirmBtn, plantName, ResultsActivity.mCurrentSearchId, mImageByteArrayUri, mSearchLocation, mSearchLocationName,
						photoModels.toArray(new PhotoModel[photoModels.size()]), new UserConfirmService.ConfirmBtnResult() {
					// A value of true reports a confirm click with the species name; in both cases
					// the badge and the rows are refreshed.
					@Override
					public void action(boolean value) {

						if(value) {
							Map<String, String> extraData = new HashMap<String, String>();
							extraData.put("SpeciesName", plantName);
							ReportService.getInstance().report(1053, "SRP_confirm_clicked", ResultsActivity.mCurrentSearchId, null, null, extraData);
						}

						updateConfirmedBadge();

						//notify change in the view
						MainAdapter.this.notifyDataSetChanged();
					}
				});



			} else {
				// Footer row. Since rows are always inflated anew, the bottom-reached report is
				// sent each time the footer is drawn.
				groupsView = inflater.inflate(R.layout.find_suggestion_layout, null);
				ReportService.getInstance().report(1028, "srp_screen_bottom_reached", ResultsActivity.mCurrentSearchId, null, null, null);
			}

			return groupsView;
		}

		/**
		 * Converts with the screen's horizontal dpi over the 160 dpi baseline rather than the
		 * density bucket, so 10 dp at 320 xdpi gives 20 px.
		 */
		public int dpToPx(int dp) {
			DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
			int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
			return px;
		}		

		/**
		 * Reuses headers through the holder kept in the tag. A recycled header may last have shown
		 * a group, so its content is attached for group rows and detached for row 0 and the
		 * footer.
		 */
		@Override
		public View getHeaderView(final int position, View convertView, ViewGroup viewGroup) {
			final HeaderViewHolder holder;

				if (convertView == null) {
					holder = new HeaderViewHolder();
					convertView = new RelativeLayout(context);
					convertView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					holder.parentLayout = (RelativeLayout) convertView;
					holder.headerLayout = (RelativeLayout) inflater.inflate(R.layout.table_header_layout, viewGroup, false);
					
					// save the holder in the layout tag
					convertView.setTag(holder);
				} else {
					holder = (HeaderViewHolder) convertView.getTag();
				}
				
				if (position != 0) {
					if (plantGroups != null && position <= plantGroups.size()) {
						// Attached only when it has no parent, since adding a view that already
						// has a parent throws.
						if(holder.headerLayout.getParent() == null) {
							holder.parentLayout.addView(holder.headerLayout);
						}

						List<ColorPalette.Color> paletteColors = ColorPalette.getColorsCollection();
						// Colors cycle through the palette by row, so with 5 colors row 6 takes
						// index 1.
						holder.headerLayout.setBackgroundColor(Color.parseColor(paletteColors.get(position % paletteColors.size()).toString()));
						((TextView) holder.headerLayout.findViewById(R.id.titleText)).setText(Html.fromHtml(plantGroups.get(position - 1).photos.get(0).getPlantNames()));

						//handle plant info
						final String plantPage = plantGroups.get(position - 1).photos.get(0).getPageUrl();
						final String plantName = plantGroups.get(position - 1).photos.get(0).getPlantNames();

						// The listener is replaced on every bind, so it captures the current row's
						// group and position.
						holder.headerLayout.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								//report the click

								Map<String, String> reportExtraData = new HashMap<String, String>();
								reportExtraData.put("row_number", position + "");
								ReportService.getInstance().report(1026, "info_button_clicked_SRP", ResultsActivity.mCurrentSearchId, null, null, reportExtraData);

								//handle the opening action
								Intent infoIntent = new Intent(ResultsActivity.this, PlantInfoActivity.class);
								infoIntent.putExtra("data.plantname", plantName);
								infoIntent.putExtra("data.plantpage", plantPage);
								infoIntent.putExtra("data.location", ResultsActivity.this.mSearchLocation);
								infoIntent.putExtra("data.searchid", mCurrentSearchId);
								infoIntent.putExtra("data.originalimageuri", mImageByteArrayUri);
								infoIntent.putExtra("data.locationname", ResultsActivity.this.mSearchLocationName);
								List<PhotoModel> photoModels = plantGroups.get(position - 1).photos;
								infoIntent.putExtra("data.plantphotos", photoModels.toArray(new PhotoModel[photoModels.size()]));
								ResultsActivity.this.startActivity(infoIntent);
							}
						});
					
					} else if (plantGroups != null) {
						// Footer row: the content is removed only if it is attached to this
						// container.
						if(holder.headerLayout.getParent() == holder.parentLayout) {
							holder.parentLayout.removeView(holder.headerLayout);
						}
					}
				} else if (holder.headerLayout.getParent() == holder.parentLayout) {
					holder.parentLayout.removeView(holder.headerLayout);
				}
			
		    return convertView;
		}

		@Override
		public long getHeaderId(int i) {
			// A distinct id for each row makes each row its own header section.
			return i;
		}
	}

	/**
	 * Returning false shows no options menu.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public String getViewTitle() {
		return getString(R.string.srp_title);
	}

	/**
	 * Grid callback after a confirm change: redraws the rows, updates the badge and returns true.
	 */
	@Override
	public boolean onConfirmStateChanged(String plantName, PhotoModel photo) {
		//just refresh
		this.mMainAdapter.notifyDataSetChanged();
		updateConfirmedBadge();

		return true;
	}

	/**
	 * Opens PlantInfoActivity with the same extras as the header click, taking the photo list from
	 * mMainAdapter.getItem(clickPosition).
	 */
	@Override
	public void onClickMoreInfoBtn(Location location, String searchId, PhotoModel photoModel, int clickPosition) {

		//handle the opening action
		Intent infoIntent = new Intent(ResultsActivity.this, PlantInfoActivity.class);
		infoIntent.putExtra("data.plantname", photoModel.getPlantNames());
		infoIntent.putExtra("data.plantpage", photoModel.getPageUrl());
		infoIntent.putExtra("data.location", location);
		infoIntent.putExtra("data.searchid", searchId);
		List<PhotoModel> photoModels = ((ResultModel.PlantGroup) mMainAdapter.getItem(clickPosition)).photos;
		infoIntent.putExtra("data.plantphotos", photoModels.toArray(new PhotoModel[photoModels.size()]));
		infoIntent.putExtra("data.originalimageuri", mImageByteArrayUri);
		infoIntent.putExtra("data.locationname", mSearchLocationName);
		ResultsActivity.this.startActivity(infoIntent);
	}

	@Override
	public void onClickResultPhoto(PhotoModel result, int position) {
		//not currently in use

	}

	/**
	 * TapPosition and the second part of DisplayLocation are 1-based, so position 0 reports 1 and
	 * 1,1. PlantClusterActivity receives the tapped index and every photo as a Parcelable array.
	 */
	@Override
	public void onClickResultPhotos(List<PhotoModel> photos, int position) {
		//report data
		Map<String, String> reportExtraData = new HashMap<String, String>();
		reportExtraData.put("TapPosition", "" + (position + 1));
		reportExtraData.put("DisplayLocation", "1," + (position +1));
		ReportService.getInstance().report(1006, "srp_photo_clicked", mCurrentSearchId, photos.get(position).getId(), mCurrentCategoryPath, reportExtraData);

		//start inner activity
		Intent intent = new Intent(this, PlantClusterActivity.class);
		intent.putExtra("data.cluster.index", position);
		intent.putExtra("data.photos", photos.toArray(new Parcelable[photos.size()]));
		//IMAGE DATA
		intent.putExtra("data.image.uri", mImageByteArrayUri);

		intent.putExtra("data.image.search_id", mCurrentSearchId);
		intent.putExtra("data.image.location", mSearchLocation);
		intent.putExtra("data.image.location.name", mSearchLocationName);
		startActivity(intent);
	}

	/**
	 * Favorite changes only send reports, with the same 1-based position fields; saving and
	 * removing differ only in report code and name.
	 */
	@Override
	public void onSaveFavoriteListener(PhotoModel result, int position) {
		Map<String, String> reportExtraData = new HashMap<String, String>();
		reportExtraData.put("TapPosition", "" + (position + 1));
		reportExtraData.put("DisplayLocation", "1," + (position + 1));
		ReportService.getInstance().report(13, "srp_photo_saved_to_favorites", mCurrentSearchId, result.getId(), mCurrentCategoryPath, reportExtraData);
	}

	@Override
	public void onRemoveFavoriteListener(PhotoModel result, int position) {
		Map<String, String> reportExtraData = new HashMap<String, String>();
		reportExtraData.put("TapPosition", "" + (position + 1));
		reportExtraData.put("DisplayLocation", "1," + (position + 1));
		ReportService.getInstance().report(16, "srp_photo_removed_from_favorites", mCurrentSearchId, result.getId(), mCurrentCategoryPath, reportExtraData);
	}

	/**
	 * This screen uses an opaque title bar and shows a back button.
	 */
	@Override
	public boolean isTransparentTitleBar() {
		return false;
	}

	@Override
	public boolean showBackButton() {
		return true;
	}

	/**
	 * Closing the share dialog needs no work on this screen.
	 */
	@Override
	public void onShareDialogClosed() {
	}
}
