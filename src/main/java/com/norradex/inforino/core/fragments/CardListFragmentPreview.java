/*
 * Shows a read-only preview of one card upload stored in the local database and lets the user open
 * it for editing or send it to the server again. The lifecycle steps load the record by the key
 * from the arguments, then setUp fills four parts in order: the action bar header, a horizontal
 * photo slider with a matching row of dots, one read-only field per stored parameter, and the two
 * buttons. The submit path reads the field values back from the views, posts them as text, stores
 * the returned id and values locally, and then uploads the photos. The progress dialog reports the
 * outcome, and onDialogClosed closes the fragment after a successful send.
 */
package com.norradex.inforino.core.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Card;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PhotoPreviewDialog;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiResponse;
import com.norradex.inforino.core.api.v2.AppsInforinoService;
import com.norradex.inforino.core.database.CardUpload;
import com.norradex.inforino.core.database.CardUploadImage;
import com.norradex.inforino.core.database.CardUploadParams;
import com.norradex.inforino.core.database.DatabaseHelper;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.PersonalGroup;
import com.norradex.inforino.core.ui.SnappyRecyclerView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import trikita.log.Log;

/**
 * Registers itself as the close listener of the progress dialog so that it can leave the screen
 * once a send has succeeded.
 */
public class CardListFragmentPreview extends BaseFragment implements RequestProgressDialog.OnDialogClosedListener {

  private static final String TAG = CardListFragmentPreview.class.getSimpleName();

  /**
   * Argument key under which newInstance stores the long primary key of the local card upload
   * record.
   */
  private static final String ARG_CARD_UPLOAD_ID = "ARG_CARD_UPLOAD_ID";
  public static final int STANDARD_VIEW_PADDING_DP = 16;
  public static final int STANDARD_DOT_RL_PADDING_DP = 2;

  /**
   * Upper bound for the dot size in dp; DotAdapter only lowers it, never raises it.
   */
  public static final int STANDARD_DOT_SIZE_DP = 12;

  LinearLayout rootView;
  SnappyRecyclerView mImageRecycler;
  RecyclerView mDotRecycler;
  FrameLayout mAppToolBar;

  Card mCard;
  Card.Data mCardData;

  ImageAdapter mImageAdapter;
  DotAdapter mDotAdapter;

  /**
   * Card type used for Card.getInstance in onCreateView, so setCardTypeId takes effect only if
   * called before the view is created; it defaults to 1.
   */
  private Integer mCardTypeId = 1;

  public void setCardTypeId(Integer cardTypeId) {
    this.mCardTypeId = cardTypeId;
  }

  private LinearLayout mModuleOne;
  /**
   * Server id of the card; it stays null until a text upload succeeds and is then sent with later
   * submits from this fragment and used for the photo request.
   */
  private Long mCardId;
  /**
   * Stays null when the fragment has no arguments and becomes -1 when the arguments lack the key;
   * checkCardUploadDataKey treats both as missing.
   */
  private Long mCardUploadDataKey;
  CardUpload mCardUploadData;

  ImageView mPlaceholderImage;

  private RequestProgressDialog mProgressDialog;

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   * CardUpload object key should be passed via args Bundle.
   *
   * @return A fragment of CardListFragmentPreview type.
   */
  @Nullable
  public static CardListFragmentPreview newInstance(Object cardUploadId) {
    CardListFragmentPreview instance;
    // Only a Long argument is stored; any other type, null included, yields a fragment with no
    // arguments, which later shows the load-error dialog.
    if (cardUploadId instanceof Long) {
      Bundle args = new Bundle();
      args.putLong(ARG_CARD_UPLOAD_ID, (Long)cardUploadId);
      instance = new CardListFragmentPreview();
      instance.setArguments(args);
      return instance;
    }
    else {
      instance = new CardListFragmentPreview();
    }
    return instance;
  }

  public CardListFragmentPreview() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d(TAG, "onCreate");
    if (getArguments() != null) {
      // The -1 default marks a Bundle that does not hold the key.
      mCardUploadDataKey = getArguments().getLong(ARG_CARD_UPLOAD_ID, -1);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                           @Nullable Bundle savedInstanceState) {
    Log.d(TAG, "onCreateView");
    // Inflate the layout for this fragment
    rootView = (LinearLayout) inflater.inflate(R.layout.fragment_card_list_preview,
        container, false);

    mPlaceholderImage = ((ImageView) rootView.findViewById(R.id.card_fragment_list_photo_images_placeholder));
    mAppToolBar = (FrameLayout) rootView.findViewById(R.id.application_toolbar);

    // Only shows the error dialog and schedules the way back; the DAO load below still runs with
    // the same key.
    checkCardUploadDataKey();

    // Card type settings supply the button color and title and the send messages used by the
    // submit path.
    mCard = Card.getInstance(mCardTypeId);
    mCardData = mCard.getData();

    mCardUploadData = Core.getInstance()
        .getDaoSession()
        .getCardUploadDao()
        .load(mCardUploadDataKey);
    // With no matching record the fragment removes itself and returns no view, so setUp never runs
    // against a null record.
    if (mCardUploadData == null) {
      ((BaseActivity) getActivity()).getNavigationManager().popTopFragment();
      return null;
    }
    else {
      // Reloads the entity from the database before its images and params are read in setUp.
      mCardUploadData.refresh();
      setUp();
    }

    return rootView;
  }

  @Override
  public void onDestroyView() {
    Log.d(TAG, "onDestroyView");
    super.onDestroyView();
    // Drops the adapters and recyclers with the view, then reverses setUpCardHeader by showing the
    // logo again and hiding and clearing the header text.
    mImageAdapter = null;
    mDotAdapter = null;

    mImageRecycler = null;
    mDotRecycler = null;
    getActivity().findViewById(R.id.ab_logo).setVisibility(View.VISIBLE);
    getActivity().findViewById(R.id.ab_header).setVisibility(View.GONE);
    ((TextView) getActivity().findViewById(R.id.ab_header)).setText("");

  }

  // Callback from RequestProgressDialog.OnDialogClosedListener
  // when sending data dialog is closed
  @Override
  public void onDialogClosed(boolean success) {
    // A failed send keeps the preview open so the user can try again.
    if (success)
      ((BaseActivity) getActivity()).getNavigationManager().popTopFragment();
  }

  /**
   * Displays the card upload title in the action bar header, if any
   */
  private void setUpCardHeader() {
    // Without a title the action bar keeps its logo and the header stays hidden.
    if (mCardUploadData.getTitle() != null) {
      getActivity().findViewById(R.id.ab_logo).setVisibility(View.GONE);
      getActivity().findViewById(R.id.ab_header).setVisibility(View.VISIBLE);
      ((TextView) getActivity().findViewById(R.id.ab_header)).setText(mCardUploadData.getTitle());
    }
  }

  /**
   * Setting up the images and dots placeholders and adapters
   */
  private void setUpPhotoModule() {
    // If there are images found
    if (mCardUploadData.getImages() != null && mCardUploadData.getImages().size() > 0) {
      // Find and init RecyclerView for images
      mImageRecycler = (SnappyRecyclerView) rootView.findViewById(R.id.card_fragment_list_preview_photo_images);

      // Set horizontal layout manager
      mImageRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

      // Add listener for dot animation trigger
      mImageRecycler.addOnScrollListener(new ImageScrollListener());

      // Set adapter for images slider
      mImageAdapter = new ImageAdapter(new ArrayList<String>());
      // The adapter starts empty and is filled by the loop below, one image and one dot at a time,
      // so both lists keep the same count.
      mImageRecycler.setAdapter(mImageAdapter);

      // Find and init RecyclerView for image count as dots
      mDotRecycler = (RecyclerView) rootView.findViewById(R.id.card_fragment_list_preview_photo_dot);

      // Set horizontal layout manager
      mDotRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

      // Set adapter for dot animations
      mDotAdapter = new DotAdapter(CardFragment.calculateDotSize(mCardUploadData.getImages().size(),
          getResources()));
      // The dot adapter gets a width from CardFragment.calculateDotSize for the image count; its
      // constructor turns this into the dot size.
      mDotRecycler.setAdapter(mDotAdapter);

      if (mCardUploadData.getImages() != null) {
        // Each addImage call scrolls to the newest image, so once the loop is done the slider is
        // set back to the first image.
        for (CardUploadImage image : mCardUploadData.getImages()) {
          mImageAdapter.addImage(image.getPhotoUrl());
          mDotAdapter.insertDot();
        }
        // Reset position in case of mistakes
        mImageRecycler.scrollToPosition(0);
      }
    }
    else {
      // No images: the placeholder is shown and the slider, the dots and mImageAdapter stay unset,
      // which the submit path checks for.
      setUpPlaceholderPhoto();
    }
  }

  /**
   * Setting up the first module with read-only text fields
   * filled from the stored card upload params
   */
  private void setUpModuleOne() {
    mModuleOne = (LinearLayout) rootView.findViewById(R.id.card_fragment_list_preview_module_one);
    if (mCardUploadData.getParams() != null) {
      // One shared LayoutParams instance sets the same half-margin on top of every field.
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.setMargins(0, StyleHelper.getDimension(R.dimen.standard_margin_halve), 0, 0);
      for (CardUploadParams param : mCardUploadData.getParams()) {
        CardField field = new CardField(getContext());
        // The param id becomes the field id, and it is later the key of the submitted value map.
        field.setCardItem(String.valueOf(param.getParamId()), param.getRequired(), param.getName());
        // setCardItem must run before setValue, because the text watcher reads the required flag
        // as soon as the text changes.
        field.setValue(param.getValue());
        field.setLayoutParams(params);
        // The hint is always set, so without the animation the label stays fixed above the value.
        field.setHintAnimationEnabled(false);
        field.setBackgroundResource(StyleHelper.getThemedDrawable(R.attr.background_edit_text));
        mModuleOne.addView(field);
      }
    }
    else {
      // With no stored params the module is hidden and holds no CardField, so the submit path
      // sends an empty field map.
      mModuleOne.setVisibility(View.GONE);
    }
  }

  /**
   * Setting up update button with click listener which
   * performs the "card" action on the existing card upload
   */
  private void setUpUpdateButton() {
    InforinoButton updateButton = (InforinoButton) rootView.findViewById(R.id.card_fragment_list_preview_update_button);
    // The update button shares the submit button color from the card settings.
    String buttonBackgroundColor = mCardData.getSubmitButtonColor();
    if (buttonBackgroundColor != null) {
      try {
        // An unparseable color makes Color.parseColor throw IllegalArgumentException; it is logged
        // and the button keeps its layout background.
        updateButton.setBackgroundColor(Color.parseColor(CardFragment.makeHexColor(buttonBackgroundColor)));
      } catch (IllegalArgumentException e) {
        Log.w(TAG, "Update button background invalid color hex: " + buttonBackgroundColor);
      }
    }
    // Hands the "card" action and the local record id to the activity, which decides how the
    // existing upload is opened.
    updateButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((BaseActivity) getActivity()).performAction("card", mCardUploadData.getId());
      }
    });
  }

  /**
   * Static, so the flag is shared by every instance in the process: after one confirmation, later
   * previews submit without asking.
   */
  public static boolean showAlertNoChanges = true;

  /**
   * Setting up submit button with click listener creating
   * new card item and sending it to the server.
   */
  private void setUpSubmitButton() {
    final InforinoButton submitButtonView = (InforinoButton) rootView.findViewById(R.id.card_fragment_list_preview_submit_button);
    String buttonBackgroundColor = mCardData.getSubmitButtonColor();
    if (buttonBackgroundColor != null) {
      try {
        submitButtonView
                .setBackgroundColor(Color.parseColor(CardFragment.makeHexColor(buttonBackgroundColor)));
      } catch (IllegalArgumentException e) {
        Log.w(TAG, "Submit button background invalid color hex: "
                + buttonBackgroundColor);
      }
    }
    // A null title keeps the text from the layout.
    String buttonText = mCardData.getSubmitButtonTitle();
    if (buttonText != null) {
      submitButtonView.setText(buttonText);
    }
    submitButtonView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Values are keyed by field id, so a repeated id keeps only the last field's value.
          final Map<String, String> cardFields = new HashMap<>();
          for (int idx = 0; idx < mModuleOne.getChildCount(); idx++) {
            View child = mModuleOne.getChildAt(idx);
            if (child instanceof CardField) {
              CardField field = (CardField) child;
              cardFields.put(field.getFieldId(), field.getValue());
            }
          }

          // First click while the flag is set: a confirmation dialog is shown instead of sending
          // anything.
          if (showAlertNoChanges) {
            BaseDialog dlg = BaseDialog.show(CardListFragmentPreview.this,
                    getString(R.string.card_item_submit_no_updates), "",
                    new String[]{"Отменить", "ОК"});
            if (dlg != null) {
              dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                  Object obj = dlg.getSelectedButton();
                  // Only a selected button equal to "2" confirms; the flag is cleared first so
                  // that performClick re-enters onClick and takes the sending branch.
                  if (obj != null && obj.equals("2")) {
                    showAlertNoChanges = false;
                    //performing click
                    submitButtonView.performClick();
                  }
                }
              });
            }
          } else {
        /*
        Creating custom personal information group to get userDto
        object for given card

      */
            final PersonalGroup mUserInfoRecycler = new PersonalGroup(getContext());
            // Personal data comes from local storage and is added to the request next to the card
            // fields.
            mUserInfoRecycler.loadDataFromStorage();

            final BaseActivity activity = (BaseActivity) getActivity();
            final AppsInforinoService mService = activity.getApiService();

            com.norradex.inforino.core.CardUpload cardText = new com.norradex.inforino.core.CardUpload();
            // After an earlier successful send from this fragment, the stored server id is sent
            // with the new text request.
            if (mCardId != null) {
              cardText.setCardId(mCardId);
            }
            cardText.setmCardItem(cardFields);
            // The photo count is set only when the slider holds images; with the placeholder shown
            // it stays unset.
            if (mImageAdapter != null && mImageAdapter.getItemCount() > 0) {
              cardText.setPhotoCount(mImageAdapter.getItemCount());
            }
            cardText.setmUserInfo(mUserInfoRecycler.getUserDto());
            Map<String, String> personalFields =
                mUserInfoRecycler.getPersonalInvisibleResults();
            cardText.setmUserAdditionalInfo(personalFields);

            //Submit button processing
            mProgressDialog = RequestProgressDialog.show(CardListFragmentPreview.this,
                    TextUtils.isEmpty(mCardData.getMessageSending()) ? "Отправляю заявку" : mCardData.getMessageSending(),
                    TextUtils.isEmpty(mCardData.getMessageSuccess()) ? "Заявка принята" : mCardData.getMessageSuccess(),
                    TextUtils.isEmpty(mCardData.getMessageFailed()) ? "Ошибка. Попробуйте позже" : mCardData.getMessageFailed());

            // The text is sent first; the photo upload needs the id returned by this call, so it
            // is started only from this callback.
            mService
                    .setCardDataText(Core.getInstance().getInforinoAppsId(), 1, "android", Core.getInstance().getDeviceId_2(), cardText)
                    .enqueue(new Callback<ApiResponse>() {
                      @Override
                      public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                        android.util.Log.d(TAG, "uploadCardText: " + response.code());
                        // A non-2xx status or an empty body ends the send as a failure before
                        // anything is stored locally.
                        if (!response.isSuccessful() || response.body() == null) {
                          mProgressDialog.failure();
                          return;
                        }

                        // The payload is read as the new server id, kept in mCardId and written
                        // back into the request object.
                        final Long productId = (Long) response.body().getPayload(Long.class);
                        mCardId = productId;
                        cardText.setCardId(productId);

                        /*
                          1. store the CardUpload entity locally
                        */
                        CardListFragment.navigateBack = true;
                        // Marks the card list to go back and to update this id.
                        CardListFragment.addEntityToUpdate(productId);
                        CardUpload cardUpload = new CardUpload();
                        cardUpload.setId(productId);
                        // The title is stored only when the card type shows titles and has one.
                        if (mCardData.getShowTitle() && !TextUtils.isEmpty(mCardData.getTitle())) {
                          cardUpload.setTitle(mCardData.getTitle());
                        }
                        cardUpload.setUpdated(false);
                        cardUpload.setDate(Calendar.getInstance().getTime());
                        if (!TextUtils.isEmpty(mCardData.getHeaderTitle())) {
                          cardUpload.setHeader(mCardData.getHeaderTitle());
                        }
                        // Saves the local record under the server id, with updated set to false
                        // and the current time as its date.
                        DatabaseHelper.updateCardUpload(cardUpload);

                        /*
                          2. store the CardUpload params entities locally
                        */
                        CardUploadParams params;
                        // Params are rebuilt from the views, not from the loaded record, so they
                        // hold the values that were just sent.
                        for (int idx = 0; idx < mModuleOne.getChildCount(); idx++) {
                          View child = mModuleOne.getChildAt(idx);
                          if (child instanceof CardField) {
                            params = new CardUploadParams();
                            params.setCardUploadId(productId);
                            boolean required = ((CardField) child).isRequired();
                            // The field hint holds the title plus " *" when the field is required,
                            // as built in setCardItem.
                            String param_hint = ((String) ((CardField) child).getHint());
                            // For a required field, "Phone *" becomes "Phone" again; replace
                            // removes every " *" in the hint, and a null hint leaves the name
                            // unset.
                            if (required) {
                              if (param_hint != null)
                                params.setName(param_hint.replace(" *", ""));
                            }
                            else
                              params.setName(param_hint);
                            params.setParamId(((CardField) child).getFieldId());
                            params.setRequired(required);
                            params.setValue(((CardField) child).getValue());
                            DatabaseHelper.updateCardUploadParams(params);
                          }
                        }

                        /*
                          3. send photos to server
                        */
                        if (mImageAdapter != null && mImageAdapter.getItemCount() > 0) {
                          // This is the adapter's own list, filled in setUpPhotoModule from the
                          // stored photo URLs.
                          List<String> images = mImageAdapter.getImageStringList();
                          Map<String, RequestBody> photos = new HashMap<>();
                          for (String image : images) {
                            Log.d(TAG, "createProductImage: product: " + String.valueOf(productId) + ", imageUrlString: " + image);
                            // Strips only a leading "file:" prefix: "file:/sdcard/a.jpg" becomes
                            // "/sdcard/a.jpg", and other strings pass through unchanged.
                            File imageFile = new File(image.replaceFirst("^file:", ""));


                            // Each image is also stored locally under the new id, keeping its URL
                            // as given, prefix included.
                            CardUploadImage uploadImage = new CardUploadImage();
                            uploadImage.setCardUploadId(productId);

                            uploadImage.setPhotoUrl(image);
                            DatabaseHelper.updateCardUploadImage(uploadImage);

                            // Every file is sent with the image/jpeg media type, whatever its real
                            // format.
                            RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), imageFile);
                            // photos.size() is read before each put, so the keys count up from
                            // zero: the first image gets file0"; filename="image0.jpg, the second
                            // file1"; filename="image1.jpg.
                            photos.put(
                                    String.format(Locale.getDefault(), "file%d\"; filename=\"image%d.jpg",
                                            photos.size(), photos.size()), imageBody);
                          }
                          mService
                                  .setCardDataImages(Core.getInstance().getInforinoAppsId(), 1, mCardId, photos)
                                  .enqueue(new Callback<ApiResponse>() {
                                    @Override
                                    public void onResponse(Call<ApiResponse> call,
                                                           Response<ApiResponse> response) {
                                      android.util.Log.d(TAG, "uploadCardPhoto: " + response.code());
                                      // The progress dialog reports the result only after the photo
                                      // request returns. With no images, success is reported right
                                      // after the text request.
                                      if (response.isSuccessful()) {
                                        mProgressDialog.success();
                                      } else {
                                        mProgressDialog.failure();
                                      }
                                    }

                                    @Override
                                    public void onFailure(Call<ApiResponse> call,
                                                          Throwable t) {
                                      android.util.Log.d(TAG, "uploadCardPhoto failed: ", t);
                                      mProgressDialog.failure();
                                    }
                                  });
                        }
                        else {
                          // No photos to upload, so success is reported straight after the text
                          // request.
                          mProgressDialog.success();
                        }
                }

                @Override
                public void onFailure(Call<ApiResponse> call, Throwable t) {
                  android.util.Log.d(TAG, "uploadCardText: failed", t);
                  // A transport failure also shows a toast, on top of the failure state in the
                  // progress dialog.
                  Toast.makeText(getContext(),
                          R.string.card_item_submit_failed, Toast.LENGTH_LONG).show();
                  mProgressDialog.failure();
                }
              });
            }
          }
        });
  }

  /**
   * Treats a null key and the -1 default alike; when the dialog is dismissed the activity
   * navigates back.
   */
  private void checkCardUploadDataKey() {
    // If no key was given show a dialog with the reason and close the fragment
    if (mCardUploadDataKey == null || mCardUploadDataKey == -1) {
      Log.d(TAG, "CardUpload DB entity failed, no parameters were given to CardListFragmentPreview fragment");
      BaseDialog dlg = BaseDialog.show(
          CardListFragmentPreview.this,
          "Произошла ошибка при загрузке данных карточки.",
          "", new String[] { "ОК" });
      // BaseDialog.show may return null; then no dismiss listener is attached and nothing
      // navigates back from here.
      if (dlg != null) {
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
          @Override
          public void onDismiss(DialogInterface dialog) {
            ((BaseActivity) getActivity()).getNavigationManager().navigateBack(getActivity());
          }
        });
      }
    }
  }

  /**
   * Setting up all the elements of Card Item, grouped by modules
   */
  private void setUp() {
    // Order matters: setUpModuleOne must fill mModuleOne before the submit listener reads it, and
    // the photo module decides whether mImageAdapter exists.
    setUpCardHeader();          // Setting up header -> if any
    setUpPhotoModule();         // Setting up photo module
    setUpModuleOne();
    setUpUpdateButton();
    setUpSubmitButton();
  }


  /**
   * Shown when the record has no images; addImage hides it again when the first image arrives.
   */
  private void setUpPlaceholderPhoto() {
    mPlaceholderImage.setVisibility(View.VISIBLE);
  }

  private void removePlaceholderPhoto() {
    mPlaceholderImage.setVisibility(View.GONE);
  }


  /**
   * Adapter for images that scrolls in horizontal way
   * according to the images stored for the card upload
   */
  private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private List<String> mImages;

    /**
     * Holds the passed list itself, so getImageStringList returns that same list, not a copy.
     */
    ImageAdapter(List<String> data) {
      mImages = data;
    }

    /**
     * Besides adding, this hides the placeholder on the first image and scrolls to the newest one,
     * so it needs mImageRecycler to be set.
     */
    void addImage(String image) {
      mImages.add(image);
      // After the add, the new item sits at getItemCount() - 1; with one image that is position 0.
      notifyItemInserted(getItemCount() - 1);
      if (mPlaceholderImage.getVisibility() == View.VISIBLE) {
        removePlaceholderPhoto();
      }
      mImageRecycler.getLayoutManager().scrollToPosition(getItemCount() - 1);
    }

    List<String> getImageStringList() {
      return mImages;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return new ImageViewHolder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.list_item_card_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
      // Picasso loads the URL into the cell, shrinking it to fit; a load error shows the fixed
      // no-image drawable.
      final String image = mImages.get(position);

      Picasso
          .with(getContext())
          .load(image)
          .fit()
          .centerInside()
          .error(ContextCompat.getDrawable(getContext(), R.drawable.ic_no_image_icon_6))
          .into(holder.getImage());
      // Tapping an image opens the full preview at this position within the whole list.
      holder.getImage().setOnClickListener(PhotoPreviewDialog.GetListener(CardListFragmentPreview.this, mImages, position));

      // The delete icon is not used in preview
      holder.getButton().setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
      return mImages.size();
    }


    class ImageViewHolder extends RecyclerView.ViewHolder {

      private ImageView image;
      private ImageButton button;

      ImageViewHolder(View itemView) {
        super(itemView);
        button = (ImageButton) itemView.findViewById(R.id.card_item_photo_deletephoto);
        image = (ImageView) itemView.findViewById(R.id.card_item_photo_image);
      }

      public ImageButton getButton() {
        return button;
      }

      public ImageView getImage() {
        return image;
      }

    }
  }

  public class ImageScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
      super.onScrolled(recyclerView, dx, dy);
      // Scrolling forward marks the last visible image, so the dot changes as soon as the next
      // image shows; scrolling back or dx == 0 marks the first visible one.
      if (dx > 0) {
        int item_position = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        mDotAdapter.markDot(item_position);
        Log.d(TAG, "onScrolled, position: " + item_position);
      }
      else {
        int item_position = ((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        mDotAdapter.markDot(item_position);
        Log.d(TAG, "onScrolled, position: " + item_position);
      }
    }

    @Override
    public void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // Only the three known states are accepted; any other value is logged as a warning and
      // changes nothing.
      switch (newState) {
        case RecyclerView.SCROLL_STATE_IDLE:
          break;
        case RecyclerView.SCROLL_STATE_DRAGGING:
          break;
        case RecyclerView.SCROLL_STATE_SETTLING:
          break;
        default:
          Log.w(TAG, "onScrollStateChanged - invalid state received: " + newState);
      }
    }
  }

  /**
   * Keeps one dot per image, and at most one marked dot at a time, for the image the slider shows.
   */
  private class DotAdapter extends RecyclerView.Adapter<DotAdapter.DotViewHOlder> {

    /**
     * Starts at STANDARD_DOT_SIZE_DP and may only shrink in the constructor.
     */
    private int mDotSizeDp = STANDARD_DOT_SIZE_DP;

    /**
     * Grows only through insertDot, one per image added.
     */
    private int mDotCount = 0;

    /**
     * -1 means no dot is marked yet; markDot then skips resetting a previous dot.
     */
    private int mMarkedDot = -1;

    /**
     * Pixel size that Picasso resizes both dot drawables to, derived once from mDotSizeDp.
     */
    private int mDotSizePx;

    DotAdapter(int width) {
      // The width is in pixels: if it comes to 8dp, the dot shrinks from 12dp to 8dp; if it is
      // 20dp or more, the 12dp default stays.
      if (CardFragment.pxToDp(width) < mDotSizeDp) {
        mDotSizeDp = CardFragment.pxToDp(width);
      }
      mDotSizePx = CardFragment.dpToPx(mDotSizeDp);
    }

    void insertDot() {
      mDotCount++;
      // The new dot goes at the end, at index mDotCount - 1.
      notifyItemInserted(mDotCount - 1);
    }

    /**
     * Indexes outside 0..mDotCount-1, such as -1 when no item is visible, are ignored and leave
     * the marked dot unchanged.
     */
    void markDot(final int index) {
      if (index >= 0 && index < mDotCount) {
        // Only a bound view holder is redrawn here; dots that are not on screen get the right
        // drawable in onBindViewHolder from mMarkedDot.
        if (mMarkedDot >= 0) {
          DotViewHOlder previousViewHolder =
              (DotViewHOlder) mDotRecycler.findViewHolderForAdapterPosition(mMarkedDot);
          if (previousViewHolder != null) {
            Picasso
                .with(getContext())
                .load(R.drawable.ic_dot_inactive)
                .resize(mDotSizePx, mDotSizePx)
                .centerInside()
                .into(previousViewHolder.getImage());
          }
        }

        // If the new dot is not on screen, only mMarkedDot is updated, and the dot is marked when
        // it gets bound.
        final DotViewHOlder newViewHolder =
            (DotViewHOlder) mDotRecycler.findViewHolderForAdapterPosition(index);
        if (newViewHolder != null) {
          ImageView newImage = newViewHolder.getImage();
          Picasso
              .with(getContext())
              .load(R.drawable.ic_dot)
              .resize(mDotSizePx, mDotSizePx)
              .centerInside()
              .into(newImage);
        }

        mMarkedDot = index;
      }
    }

    @Override
    public DotAdapter.DotViewHOlder onCreateViewHolder(final ViewGroup parent, final int viewType) {
      return new DotViewHOlder(LayoutInflater.from(parent.getContext())
          .inflate(R.layout.list_item_card_dot, parent, false));
    }

    @Override
    public void onBindViewHolder(final DotViewHOlder holder, final int position) {
      // Uses mMarkedDot, so a recycled dot view shows the current mark and not the one it held
      // before.
      if (position == mMarkedDot) {
        Picasso
            .with(getContext())
            .load(R.drawable.ic_dot)
            .resize(mDotSizePx, mDotSizePx)
            .into(holder.getImage());
      }
      else {
        Picasso
            .with(getContext())
            .load(R.drawable.ic_dot_inactive)
            .resize(mDotSizePx, mDotSizePx)
            .into(holder.getImage());
      }
    }

    @Override
    public int getItemCount() {
      return mDotCount;
    }

    class DotViewHOlder extends RecyclerView.ViewHolder {
      private ImageView image;

      DotViewHOlder(View itemView) {
        super(itemView);
        image = (ImageView) itemView.findViewById(R.id.card_item_photo_dot);
        int dotSizePaddingRatio = 6;
        // Padding is a sixth of the dot size, at least 1dp: 12dp gives 2dp, and 5dp gives 0, which
        // becomes 1dp.
        int dotPadding = mDotSizeDp / dotSizePaddingRatio == 0 ? 1 : (mDotSizeDp / dotSizePaddingRatio);
        image.setPadding(CardFragment.dpToPx(dotPadding), 0, CardFragment.dpToPx(dotPadding), 0);
      }

      public ImageView getImage() {
        return image;
      }
    }
  }

  /**
   * Label and text box for one value: the hint shows the title and the inner EditText shows the
   * value, so getValue returns what is on screen.
   */
  protected class CardField extends TextInputLayout {

    /**
     * Boxed Boolean that stays null until setCardItem, so isRequired and the text watcher need
     * setCardItem to have run first.
     */
    private Boolean mRequired;
    private String mId;

    private EditText mEditText;

    public CardField(Context context) {
      this(context, null);
    }

    public CardField(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
    }

    public CardField(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);

      int dp = StyleHelper.getDimension(R.dimen.standard_padding_quarter);
      mEditText = new EditText(context);
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT
      );
      // The negative bottom margin pulls the text box up by the same quarter padding that the top
      // margin adds.
      params.setMargins(0, dp, 0, -dp);
      mEditText.setLayoutParams(params);
      mEditText.setPadding(dp, 0, dp, dp * 2);
      mEditText.setBackgroundColor(Color.TRANSPARENT);
      mEditText.setSingleLine(false);
      // Disabled, so the user cannot edit the value here; the text changes only through setValue.
      mEditText.setEnabled(false);
      mEditText.setTextColor(Color.BLACK);
      mEditText.addTextChangedListener(new TextWatcher() {
        @Override
        public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                      final int after) {

        }

        @Override
        public void onTextChanged(final CharSequence s, final int start, final int before,
                                  final int count) {

        }

        @Override
        public void afterTextChanged(final Editable s) {
          // Shows the required-field error when a required field's value is empty, and clears it
          // otherwise.
          if (isRequired() && TextUtils.isEmpty(s)) {
            setError(getResources().getString(R.string.required_field));
          }
          else {
            setError(null);
          }
        }
      });
      addView(mEditText);
    }

    public void setCardItem(String id, Card.CardItem cardItem) {
      setCardItem(id, cardItem.getRequired(), cardItem.getTitle());
    }

    /**
     * The title is stored only as the hint; required fields get " *" appended, which the submit
     * path removes again.
     */
    public void setCardItem(String id, boolean required, String title) {
      mId = id;
      mRequired = required;
      // For the title "Email", required gives "Email *" and not required gives "Email".
      String hint = String.format(Locale.getDefault(), "%s%s", title, mRequired ? " *" : "");
      setHint(hint);
    }

    public String getFieldId() {
      return mId;
    }

    public String getValue() {
      return mEditText.getText().toString();
    }

    public void setValue(String value) {
      mEditText.setText(value);
    }

    /**
     * Returns the boxed flag, so it is null before setCardItem.
     */
    public Boolean isRequired() {
      return mRequired;
    }
  }
}
