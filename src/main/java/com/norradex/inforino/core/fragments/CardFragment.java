/*
 * Shows a card form in a fragment where the user fills in fields, attaches photos and sends the
 * card, either as a new card or as an edit of a locally stored upload. onCreateView reads the
 * Card.Data for mCardTypeId and calls setUp, which builds the page, header, photo, field,
 * personal-info, legal and submit sections in order. Camera and gallery results are re-encoded to
 * JPEG files and added to ImageAdapter, while DotAdapter and ImageScrollListener keep a dot strip
 * in step. Submitting validates and may ask for confirmation through checkCardBeforeUpload. It
 * then posts the text and then the photos, rewrites the local database rows and reports through
 * RequestProgressDialog.
 */
package com.norradex.inforino.core.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.BitmapHelper;
import com.norradex.inforino.core.Card;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.OnPreExitFragmentListener;
import com.norradex.inforino.core.PermissionRequestCallback;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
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
 * Implements the close callback of RequestProgressDialog, used after an upload, and the
 * OnPreExitFragmentListener hook, which may block leaving the form.
 */
public class CardFragment extends BaseFragment implements RequestProgressDialog.OnDialogClosedListener, OnPreExitFragmentListener {
    /**
     * Bundle key for the id of a stored CardUpload; onCreate reads a missing key as -1, meaning no
     * stored upload.
     */
    private final static String ARG_CARD_UPLOAD_ID = "ARG_CARD_UPLOAD_ID";
    private static final String TAG = "CardFragment";
    /**
     * Bundle key that carries mCurrentPhotoPath across recreation, so a camera result arriving
     * after the fragment is rebuilt can still find the captured file.
     */
    private static final String STATE_CURRENT_PHOTO_PATH = "STATE_CURRENT_PHOTO_PATH";
    private static final int REQUEST_IMAGE_CAPTURE = 1; //constant to compare the activity result code to get image from camera
    private static final int REQUEST_IMAGE_LOAD = 2; //constant to compare the activity result code to get image from gallery

    /**
     * Static, so one value is shared by every CardFragment; onCreateView resets it. Edited fields
     * in edit mode, added photos and deleted photos set it to true, and together with the two
     * upload flags it picks the confirmation dialog in the submit path.
     */
    public static boolean cardUpdated;

    /**
     * Card type passed to Card.getInstance in onCreateView and sent with the upload; it stays 1
     * unless setCardTypeId runs before the view is created.
     */
    private Integer mCardTypeId = 1;
    /**
     * Index of the chosen recipient in mCardData.Recipients; -1 leaves the single-choice dialog
     * with nothing preselected.
     */
    private int mSelectedRecipient = -1;
    /**
     * Server id returned by the text upload; a later submit from this fragment that has no stored
     * upload reuses it as the card id.
     */
    private Long mCardId;

    /**
     * True when onCreate loaded a stored CardUpload, so the form edits an existing card; set in
     * onCreateView.
     */
    private boolean isUpdating;
    /**
     * Stored upload loaded by id in onCreate, or null for a new card.
     */
    CardUpload mCardUploadData;
    /**
     * Recipient id sent with the card, set by the recipient dialog or picked automatically when
     * exactly one recipient exists; the submit check treats null and 0 as no choice.
     */
    private Long mRecipientId;
    private TextView mRecipientsTitle;
    private AppCompatButton mRecipients;

    /**
     * Takes effect only when called before onCreateView, which reads mCardTypeId to pick the card.
     */
    public void setCardTypeId(Integer cardTypeId) {
        this.mCardTypeId = cardTypeId;
    }

    /**
     * Takes an Object, and only a Long becomes the argument: newInstance(42L) yields a fragment
     * editing upload 42, while newInstance(null) yields one for a new card. Both branches return a
     * new fragment.
     */
    public static @Nullable CardFragment newInstance(Object CardUploadId) {
        CardFragment fragment;

        if (CardUploadId instanceof Long) {
            Bundle arguments = new Bundle();
            arguments.putLong(ARG_CARD_UPLOAD_ID, (Long) CardUploadId);
            fragment = new CardFragment();
            fragment.setArguments(arguments);
        } else {
            fragment = new CardFragment();
        }

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the camera target path written by onSaveInstanceState.
            mCurrentPhotoPath = savedInstanceState.getString(STATE_CURRENT_PHOTO_PATH);
        }

        if (getArguments() != null) {
            // A missing key gives the default -1, which is treated as a new card.
            Long CardUploadId = getArguments().getLong(ARG_CARD_UPLOAD_ID, -1);
            if (CardUploadId == -1) {
                mCardUploadData = null;
            } else {
                // Loads the stored upload through the DAO; the result decides isUpdating and
                // supplies the pre-filled fields and photos.
                mCardUploadData = Core.getInstance().getDaoSession().getCardUploadDao().load(CardUploadId);
            }
        }
    }

    /**
     * Set once the user confirms sending an edit that has no changes, so the re-click passes the
     * no-changes check.
     */
    private boolean uploadEvenIfNotUpdated;
    /**
     * Set when the user confirms an edit upload in checkCardBeforeUpload; while it is false, every
     * submit of an edited card stops at a confirmation dialog.
     */
    private boolean uploadUpdatedCard;

    /**
     * Horizontal padding in dp on each side of the screen, subtracted twice in calculateDotSize.
     */
    public static final int STANDARD_VIEW_PADDING_DP = 16;

    /**
     * Upper bound in dp for a dot; DotAdapter uses a smaller size only when the space per photo is
     * smaller.
     */
    public static final int STANDARD_DOT_SIZE_DP = 12;
    /**
     * Spacing in dp reserved per dot in calculateDotSize.
     */
    public static final int STANDARD_DOT_RL_PADDING_DP = 2;

    // view bindings
    LinearLayout rootView;

    ImageView mPlaceholderImage;
    TextView mDummyView;
    SnappyRecyclerView mImageRecycler;
    RecyclerView mDotRecycler;
    PersonalGroup mUserInfoRecycler;
    FrameLayout mAppToolBar;
    private LinearLayout mModuleOne;

    private CheckBox mPrivacyCheckbox;

    // fields
    private RequestProgressDialog mProgressDialog;
    ImageAdapter mImageAdapter;
    DotAdapter mDotAdapter;
    /**
     * Static, so it is shared by all instances; setUpPage overwrites it with the card's submit
     * colour when that colour parses.
     */
    static int mButtonBackgroundColor = Color.parseColor("#F44336");
    /**
     * Card for mCardTypeId, taken in onCreateView; its data in mCardData is read by every setup
     * step.
     */
    Card mCard;
    Card.Data mCardData;
    /**
     * Target file handed to the camera app in startPhotoIntent.
     */
    File mCurrentFile;
    /**
     * Absolute path of the last file from getOutputMediaFile. The camera branch of
     * onActivityResult reads the captured image from it, and then getOutputMediaFile replaces it
     * with the path of the re-encoded file.
     */
    String mCurrentPhotoPath;


    @Override
    public View onCreateView(
            LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The layout root must be a LinearLayout because of the cast; all later view lookups go
        // through rootView.
        rootView = (LinearLayout) inflater.inflate(R.layout.fragment_card, container, false);

        StyleHelper.setBodyBackground(rootView);

        mPlaceholderImage = (ImageView) rootView.findViewById(R.id.card_item_photo_images_placeholder);
        mAppToolBar = (FrameLayout) rootView.findViewById(R.id.application_toolbar);
        mDummyView = (TextView) rootView.findViewById(R.id.card_item_dummy_view);

        // Card.getInstance is keyed by mCardTypeId, so setCardTypeId has to be called before the
        // view is created.
        mCard = Card.getInstance(this.mCardTypeId);
        mCardData = mCard.getData();

        // Recipients
        mRecipientsTitle = (TextView) rootView.findViewById(R.id.recipient_title);
        // Keeps the layout's own title when the card sets none.
        if (!TextUtils.isEmpty(mCardData.RecipientsTitle)) {
            mRecipientsTitle.setText(mCardData.RecipientsTitle);
        }

        mRecipients = (AppCompatButton) rootView.findViewById(R.id.recipient);
        mRecipients.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names are listed in the same order as Recipients, so the index the dialog
                // returns maps straight back to a recipient.
                if (mCardData.Recipients != null) {
                    String[] array = new String[mCardData.Recipients.size()];
                    for (int i = 0; i < array.length; i++) {
                        array[i] = mCardData.Recipients.get(i).Name;
                    }
                    new MaterialDialog.Builder(getActivity())
                            .title(mRecipientsTitle.getText())
                            .items(array)
                            .itemsCallbackSingleChoice(mSelectedRecipient, new MaterialDialog.ListCallbackSingleChoice() {
                                @Override
                                public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                    mSelectedRecipient = which;
                                    Card.Recipient recipient = mCardData.Recipients.get(which);
                                    mRecipients.setText(recipient.Name);
                                    mRecipientId = recipient.Id;
                                    dialog.dismiss();
                                    return true;
                                }
                            }).show();
                }
            }
        });

        // With no recipients or only one there is nothing to choose, so the picker is hidden. For
        // exactly one recipient its id is used silently, which lets the submit check for a missing
        // recipient pass.
        if (mCardData.Recipients == null || mCardData.Recipients.size() < 2) {
            //hide at all
            mRecipientsTitle.setVisibility(View.GONE);
            mRecipients.setVisibility(View.GONE);

            //set preferable recipient id
            if (mCardData.Recipients != null && mCardData.Recipients.size() == 1) {
                mRecipientId = mCardData.Recipients.get(0).Id;
            }
        }

        // Edit mode depends only on whether onCreate loaded a stored upload.
        isUpdating = mCardUploadData != null;

        // The flags are reset after setUp, and because cardUpdated is static this also clears a
        // value left by an earlier CardFragment.
        setUp();
        cardUpdated = false;
        uploadEvenIfNotUpdated = false;
        uploadUpdatedCard = false;
        return rootView;
    }

    /**
     * Maps a gallery content URI to a file path by reading the MediaStore DATA column of the first
     * row. A null cursor, a missing column, an empty result or a null value all fall back to the
     * URI's own path, so a file URI comes back unchanged.
     */
    public String getRealPathFromURI(Uri contentURI) {
        Cursor cursor = getContext().getContentResolver().query(contentURI, null, null, null, null);
        if (cursor == null) { // no content provider result, use the uri path directly
            return contentURI.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String path = (idx >= 0 && cursor.moveToFirst()) ? cursor.getString(idx) : null;
            // The cursor is closed before returning whenever the query produced one.
            cursor.close();
            return path != null ? path : contentURI.getPath();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets a recreated fragment find the camera's target file in onActivityResult; onCreate
        // reads the value back.
        outState.putString(STATE_CURRENT_PHOTO_PATH, mCurrentPhotoPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Camera result: the camera app wrote the full image to mCurrentPhotoPath. BitmapHelper
        // reads it with sampling and rotation handling, and the bitmap is written as a JPEG at
        // quality 80 to a fresh file from getOutputMediaFile.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            File output = null;
            try {
                // mCurrentPhotoPath must still point at the camera's target here; after recreation
                // it comes from the saved state.
                Bitmap b = BitmapHelper.handleSamplingAndRotationBitmap(getContext(), Uri.fromFile(new File(mCurrentPhotoPath)));
                // getOutputMediaFile also moves mCurrentPhotoPath to this new file, so the gallery
                // scan below registers the re-encoded copy.
                output = getOutputMediaFile();
                FileOutputStream fos = new FileOutputStream(output);
                b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
                // Recycling after the write frees the pixel memory before another photo is
                // decoded.
                b.recycle();
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                mImageRecycler.requestFocus();
                return;
            }
            Log.d(TAG, "mCurrentPhotoPath " + output);
            // Runs only when the try block succeeded, so output has been written.
            mImageAdapter.addImage(Uri.fromFile(output).toString());
            // Each image gets exactly one dot, which keeps the counts of the two adapters equal.
            mDotAdapter.insertDot();

            galleryAddPic(mCurrentPhotoPath);
            cardUpdated = true;
        }

        // Gallery result: the picked URI becomes a file path, and the image is re-encoded into a
        // new JPEG under the app's picture folder in the same way as a camera photo.
        if (requestCode == REQUEST_IMAGE_LOAD && resultCode == Activity.RESULT_OK) {
            Uri imgpath = Uri.fromFile(new File(getRealPathFromURI(data.getData())));
            File output = getOutputMediaFile();
            try {
                Bitmap b = BitmapHelper.handleSamplingAndRotationBitmap(getActivity(), imgpath);
                FileOutputStream fos = new FileOutputStream(output);
                b.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                fos.flush();
                fos.close();
                b.recycle();
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
                mImageRecycler.requestFocus();
                return;
            }
            Log.d(TAG, "Selected Image uri " + output);

            mImageAdapter.addImage(Uri.fromFile(output).toString());
            mDotAdapter.insertDot();
            cardUpdated = true;
        }
        // Focus goes to the photo list whatever the result, including cancelled requests and other
        // request codes.
        mImageRecycler.requestFocus();
    }

    @Override
    public void onDestroyView() {
        // Drops the references to adapters and lists that belong to the destroyed view.
        super.onDestroyView();
        mImageAdapter = null;
        mDotAdapter = null;
        mImageRecycler = null;
        mDotRecycler = null;
        mUserInfoRecycler = null;

        // Reverses setUpCardHeader by showing the activity's logo again and hiding and clearing
        // the header title.
        getActivity().findViewById(R.id.ab_logo).setVisibility(View.VISIBLE);
        getActivity().findViewById(R.id.ab_header).setVisibility(View.GONE);
        ((TextView)getActivity().findViewById(R.id.ab_header)).setText("");
    }

    @Override
    public void onDialogClosed(boolean success) {
        // Called when the progress dialog closes; only a successful upload leaves the form by
        // popping this fragment, so after a failure the user stays on the form and can submit
        // again.
        if (success) {
            ((BaseActivity) getActivity()).getNavigationManager().popTopFragment();
        }
    }

    @Override
    public boolean onPreExitFragment(boolean backPressed) {
        // Returning false blocks the exit. That happens only when editing a stored card with
        // cardUpdated false: a dialog asks first, and a selection equal to "2" pops the fragment.
        // In every other case the exit goes ahead.
        if(isUpdating && !cardUpdated) {
            final BaseDialog dlg = BaseDialog.show(this,
                    "Выйти без редактирования?", "",
                    new String[] { "Отмена", "ОК" });
            if (dlg != null) {
                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Object selectedButton = dlg.getSelectedButton();
                        if (selectedButton != null && selectedButton.equals("2")) {
                            ((BaseActivity) getActivity()).getNavigationManager().popTopFragment();
                        }
                    }
                });
            }
            return false;
        } else return true;
    }

    private void setUpPage() {
        // Only a card with terms text shows them on entry. The submit colour is also parsed here;
        // an invalid hex is logged and the previous colour kept.
        if (!mCardData.getTerms().equals("")) {
            String buttonBackgroundColor = mCardData.getSubmitButtonColor();
            if (buttonBackgroundColor != null) {
                try {
                    mButtonBackgroundColor = Color.parseColor(makeHexColor(buttonBackgroundColor));
                } catch (IllegalArgumentException exception) {
                    Log.w(TAG, "Submit button background invalid color hex: " + buttonBackgroundColor);
                }
            }
            // With a single display, the activity-level flag shows the terms once until
            // showAlertTerms clears the flag on rejection; with multiple display they appear each
            // time the form is built.
            boolean onePopup = !mCardData.getTermsShowMultiple();
            boolean wasPopup = ((BaseActivity) getActivity()).getmCardFragmentWasPopup();
            if(onePopup) {
                if(!wasPopup) {
                    showAlertTerms();
                    ((BaseActivity) getActivity()).setmCardFragmentWasPopup(true);
                }
            }

            else {
                showAlertTerms();
                ((BaseActivity) getActivity()).setmCardFragmentWasPopup(true);
            }
        }
    }

    private void setUpCardHeader() {
        // Swaps the activity's logo for a header that shows the card's header title; onDestroyView
        // undoes this.
        getActivity().findViewById(R.id.ab_logo).setVisibility(View.GONE);
        getActivity().findViewById(R.id.ab_header).setVisibility(View.VISIBLE);
        ((TextView)getActivity().findViewById(R.id.ab_header)).setText(mCardData.getHeaderTitle());
    }

    private void setUpPhotoModule(boolean isHasPhotoModule) {
        // Without the photo module the whole photo section is hidden and mImageAdapter,
        // mDotAdapter and mImageRecycler stay null; the submit handler checks mImageAdapter for
        // null before reading images.
        if (isHasPhotoModule) {
            mImageRecycler = (SnappyRecyclerView) rootView.findViewById(R.id.card_item_photo_images);
            mImageRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Scrolling the photos moves the active dot through ImageScrollListener.
            mImageRecycler.addOnScrollListener(new ImageScrollListener());

            mImageAdapter = new ImageAdapter(new ArrayList<String>());
            mImageRecycler.setAdapter(mImageAdapter);

            mDotRecycler = (RecyclerView) rootView.findViewById(R.id.card_item_photo_dots);
            mDotRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Dots are sized so that getMaxPhotos of them fit across the screen width; see
            // calculateDotSize.
            mDotAdapter = new DotAdapter(calculateDotSize(mCardData.getMaxPhotos(), getResources()));
            mDotRecycler.setAdapter(mDotAdapter);

            setUpPlaceholderPhoto();

            final Button captureButton = (Button) rootView.findViewById(R.id.card_item_photo_makephoto);
            PackageManager mPackageManager = getActivity().getPackageManager();
            // On devices without the camera feature the capture button is hidden and gets no
            // listener.
            if (mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                captureButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The capacity check runs before the permission request, so a full card
                        // shows the limit dialog without asking for any permission.
                        if (!isPhotoCapacityReached()) {
                            getBaseActivity().requestCameraPermission(new PermissionRequestCallback() {
                                @Override
                                public void onPermissionGranted(@NonNull Permission permission) {
                                    //do take a photo logic
                                    startPhotoIntent();
                                }

                                @Override
                                public void onPermissionDenied(@NonNull Permission permission) {
                                    //do nothing
                                }
                            });
                        } else showAlertPhotoCapacityReached();
                    }
                });
            } else {
                captureButton.setVisibility(View.GONE);
            }

            // Tapping the placeholder acts like tapping the capture button, including its capacity
            // and permission checks.
            mPlaceholderImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    captureButton.performClick();
                }
            });

            Button loadButton = (Button) rootView.findViewById(R.id.card_item_photo_choosephoto);
            loadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isPhotoCapacityReached()) {
                        getBaseActivity().requestStoragePermission(new PermissionRequestCallback() {
                            @Override
                            public void onPermissionGranted(@NonNull Permission permission) {
                                //do load a photo logic
                                showGalleryIntent();
                            }

                            @Override
                            public void onPermissionDenied(@NonNull Permission permission) {
                                //do nothing
                            }
                        });
                    } else showAlertPhotoCapacityReached();
                }
            });

            // When editing, the stored photo URLs are added in stored order with one dot each. The
            // list then returns to the first photo, because addImage scrolls to the last one.
            if (isUpdating && mCardUploadData.getImages() != null) {
                for (CardUploadImage item : mCardUploadData.getImages()) {
                    mImageAdapter.addImage(item.getPhotoUrl());
                    mDotAdapter.insertDot();
                }
                mImageRecycler.scrollToPosition(0);
            }
        } else {
            rootView.findViewById(R.id.card_item_photo).setVisibility(View.GONE);
        }
    }

    private void setUpModuleOne(boolean hasCardItemModule) {
        mModuleOne = (LinearLayout) rootView.findViewById(R.id.card_item_module_one);
        // When the module is absent, only its container is hidden and no fields are created, so
        // the submit loop finds no CardField children.
        if (hasCardItemModule) {
            TextView header = (TextView) rootView.findViewById(R.id.card_item_module_one_header);
            if (mCardData.getShowTitle()) {
                header.setText(mCardData.getTitle());
                header.setVisibility(View.VISIBLE);
            } else {
                header.setVisibility(View.GONE);
            }

            // One LayoutParams object with a top margin is shared by every field in the module.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int padding = StyleHelper.getDimension(R.dimen.standard_margin_halve);
            params.setMargins(0, padding, 0, 0);
            // Edit mode rebuilds the fields from the stored params, not from the card definition:
            // the stored param id, required flag and name define each field, and the stored value
            // fills it.
            if(isUpdating){
                for(CardUploadParams item : mCardUploadData.getParams()) {
                    final CardField field = new CardField(getContext());
                    field.setCardItem(String.valueOf(item.getParamId()), item.getRequired(), item.getName());
                    field.setValue(item.getValue());
                    field.setLayoutParams(params);
                    field.setHintAnimationEnabled(false);
                    field.setBackgroundResource(StyleHelper.getThemedDrawable(R.attr.background_edit_text));
                    field.setPadding(padding, padding, padding, padding);
                    // prevVal is the text right after pre-filling. Whenever the field gains or
                    // loses focus with different text, cardUpdated becomes true, and typing the
                    // original text back does not clear it.
                    final String prevVal = field.getValue();
                    field.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            if (!field.getValue().equals(prevVal)) {
                                cardUpdated = true;
                            }
                        }
                    });
                    mModuleOne.addView(field);
                }
            }
            else if(mCardData.getCardItems() != null) {
                for (Map.Entry<String, Card.CardItem> item : mCardData.getCardItems().entrySet()) {
                    CardField field = new CardField(getContext());
                    field.setCardItem(item.getKey(), item.getValue());
                    field.setLayoutParams(params);
                    field.setHintAnimationEnabled(false);
                    field.setBackgroundResource(StyleHelper.getThemedDrawable(R.attr.background_edit_text));
                    field.setPadding(padding, padding, padding, padding);
                    mModuleOne.addView(field);
                }
            }
        } else {
            mModuleOne.setVisibility(View.GONE);
        }
    }

    /**
     * A TextInputLayout that holds its own EditText and carries the field id and required flag,
     * which the submit handler and the local save read back.
     */
    protected class CardField extends TextInputLayout {
        private String mId;
        private Boolean mRequired;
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
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, dp, 0, -dp);
            mEditText.setLayoutParams(params);
            mEditText.setPadding(dp, 0, dp, (dp * 2));
            // The transparent background leaves the look to the drawable that setUpModuleOne sets
            // on the CardField.
            mEditText.setBackgroundColor(Color.TRANSPARENT);
            mEditText.setSingleLine(false);
            mEditText.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                // Shows or clears the required-field error after every edit. isRequired unboxes
                // mRequired, so setCardItem must run before the text can change, as it does in
                // setUpModuleOne before setValue.
                public void afterTextChanged(final Editable text) {
                    if (isRequired() && TextUtils.isEmpty(text)) {
                        setError(getResources().getString(R.string.required_field));
                    } else {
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
         * The hint is the title with " *" appended when the field is required, so "Phone" becomes
         * "Phone *". The submit handler strips " *" again when saving the name, so a reloaded
         * field shows the same hint.
         */
        public void setCardItem(String id, boolean required, String title) {
            mId = id;
            mRequired = required;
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

        public Boolean isRequired() {
            return mRequired;
        }
    }

    private void setUpModuleTwo() {
        // The personal-info group is configured from the card's user-info settings and extra
        // fields, and gets its focus listeners only in edit mode, matching the change tracking of
        // the card fields.
        mUserInfoRecycler = (PersonalGroup) rootView.findViewById(R.id.card_item_module_two_content);
        mUserInfoRecycler.applyFieldsSettings(mCardData.getUserInfo());
        mUserInfoRecycler.setAdditionalFields(mCardData.getMoreUserInfo());
        if (isUpdating) mUserInfoRecycler.setEditTextOnFocusChangedListener();
        mUserInfoRecycler.setTitle(mCardData.getLeadTitle());
        mUserInfoRecycler.setTitleVisibility(mCardData.getShowLeadTitle() ? View.VISIBLE : View.GONE);
    }

    private void setUpGeneralInfo() {
        TextView header = (TextView) rootView.findViewById(R.id.card_item_law_header);
        final TextView lawText = (TextView) rootView.findViewById(R.id.card_item_law_text);
        final CheckBox checkbox = (CheckBox) rootView.findViewById(R.id.card_item_law_checkbox);
        final LinearLayout clickableView = (LinearLayout) rootView.findViewById(R.id.card_item_law_clickable);
        // With privacy text, tapping the text toggles the checkbox, while tapping the surrounding
        // row opens the full privacy text.
        if (!mCardData.getPrivacy().equals("")) {
            lawText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkbox.performClick();
                }
            });

            clickableView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAlertPrivacy(mCardData.getPrivacy());
                }
            });
        }
        else {
            header.setVisibility(View.GONE);
            lawText.setVisibility(View.GONE);
            checkbox.setVisibility(View.GONE);
            // With no privacy text the section is hidden and the box is pre-checked, so the
            // checkbox test in the submit handler passes.
            checkbox.setChecked(true);
            clickableView.setVisibility(View.GONE);
        }

        header = (TextView) rootView.findViewById(R.id.card_item_terms_header);
        final LinearLayout termsLayout = (LinearLayout) rootView.findViewById(R.id.card_item_terms_group);
        // Terms can be reopened by tapping their group; with no terms the group and its header are
        // hidden.
        if (!mCardData.getTerms().equals("")) {
            termsLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    showAlertTerms();
                }
            });
        }
        else {
            header.setVisibility(View.GONE);
            termsLayout.setVisibility(View.GONE);
        }
    }

    private void setUpSubmitButton() {

        final InforinoButton submitButtonView = (InforinoButton) rootView.findViewById(R.id.card_item_submit_button);

        // Parsed as in setUpPage: makeHexColor adds a missing '#', and an invalid colour is logged
        // and the layout's background kept.
        String buttonBackgroundColor = mCardData.getSubmitButtonColor();
        if (buttonBackgroundColor != null) {
            try {
                submitButtonView.setBackgroundColor(Color.parseColor(makeHexColor(buttonBackgroundColor)));
            } catch (IllegalArgumentException exception) {
                Log.w(TAG, "Submit button background invalid color hex: " + buttonBackgroundColor);
            }
        }

        String buttonText = mCardData.getSubmitButtonTitle();
        if (!TextUtils.isEmpty(buttonText)) {
            submitButtonView.setText(buttonText);
        }

        submitButtonView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Field values are collected during validation. The first required field found
                // empty gets the error and focus, and the click ends there with nothing sent.
                final Map<String, String> cardFields = new HashMap<>();
                for (int idx = 0; idx < mModuleOne.getChildCount(); idx++) {
                    View child = mModuleOne.getChildAt(idx);
                    if (child instanceof CardField) {
                        CardField field = (CardField) child;

                        cardFields.put(field.getFieldId(), field.getValue());
                        if (field.isRequired() && TextUtils.isEmpty(field.getValue())) {
                            field.setError(getString(R.string.required_field));
                            field.requestFocus();
                            return;
                        }
                    }
                }
                // Personal-info validation runs only after every card field has passed.
                if (mUserInfoRecycler.isValid()) {
                    // If the card lists recipients but none is set (null or 0), an error dialog
                    // names the recipient field and nothing is sent.
                    if(mCardData.Recipients != null && mCardData.Recipients.size() > 0 && (mRecipientId == null || mRecipientId == 0)){
                        new MaterialDialog.Builder(getActivity())
                                .title(R.string.error)
                                .content(String.format(Locale.getDefault(), "Поле \"%s\" обязательно к заполнению.", mRecipientsTitle.getText().toString()))
                                .positiveText(R.string.ok)
                                .show();
                    }
                    else {
                        // The checkbox is stored in a field here because showAlertUncheckedLaw,
                        // which may follow, ticks it through that field.
                        mPrivacyCheckbox = (CheckBox) rootView.findViewById(R.id.card_item_law_checkbox);
                        // Edits go to checkCardBeforeUpload while uploadUpdatedCard is false, or
                        // while the card is unchanged and no unchanged upload was confirmed. For
                        // an unchanged edit both flags start false, so the no-changes dialog
                        // appears; choosing "2" sets both flags and re-clicks, the condition is
                        // then false and the upload runs. New cards skip this step.
                        if (!mPrivacyCheckbox.isChecked()) {
                            //show Alert
                            showAlertUncheckedLaw();
                        } else if(((!cardUpdated && !uploadEvenIfNotUpdated) || (!uploadUpdatedCard)) && isUpdating) checkCardBeforeUpload(submitButtonView);
                        else {
                            // Upload path: builds the text DTO, shows progress and posts the text.
                            // On success it stores the card locally and then posts any photos.
                            BaseActivity activity = (BaseActivity) getActivity();
                            final AppsInforinoService mService = activity.getApiService();
                            mUserInfoRecycler.saveDataToStorage();
                            final com.norradex.inforino.core.CardUpload cardText = new com.norradex.inforino.core.CardUpload();
                            // An edit keeps the stored upload id; otherwise a server id from an
                            // earlier submit in this fragment is reused, and a first submit leaves
                            // the id unset.
                            if (isUpdating && mCardUploadData != null) {
                                cardText.setCardId(mCardUploadData.getId());
                            }
                            else if (mCardId != null) {
                                cardText.setCardId(mCardId);
                            }
                            cardText.RecipientId = mRecipientId;
                            cardText.setCardTypeId(mCardTypeId);
                            cardText.setAddressId(Core.getInstance().getAddressId());
                            cardText.setmCardItem(cardFields);
                            // The photo count is set only when there is at least one photo; with
                            // zero photos it stays unset.
                            if (mImageAdapter != null && mImageAdapter.getItemCount() > 0) {
                                cardText.setPhotoCount(mImageAdapter.getItemCount());
                            }
                            cardText.setmUserInfo(mUserInfoRecycler.getUserDto());
                            Map<String, String> personalFields = mUserInfoRecycler.getPersonalResult();
                            cardText.setmUserAdditionalInfo(personalFields);

                            // The DTO is serialised only for the debug log; the request below is
                            // given the object itself.
                            String json = Core.getInstance().getGson().toJson(cardText);
                            Log.d("CardUpload Dto: ", json);

                            //show progress
                            mProgressDialog = RequestProgressDialog.show(CardFragment.this,
                                    (TextUtils.isEmpty(mCardData.getMessageSending()) ? "Отправляю заявку" : mCardData.getMessageSending()),
                                    (TextUtils.isEmpty(mCardData.getMessageSuccess()) ? "Заявка принята" : mCardData.getMessageSuccess()),
                                    (TextUtils.isEmpty(mCardData.getMessageFailed()) ? "Ошибка. Попробуйте позже" : mCardData.getMessageFailed()));
                            // The text request carries the apps id, the value 1, the platform
                            // "android" and the device id along with the DTO. The progress texts
                            // above fall back to built-in defaults when the card supplies none.
                            mService.setCardDataText(Core.getInstance().getInforinoAppsId(), 1, "android", Core.getInstance().getDeviceId_2(), cardText).enqueue(new Callback<ApiResponse>() {
                                @Override
                                public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

                                    android.util.Log.d(TAG, "uploadCardText: " + response.code());
                                    // A missing body, as for an unsuccessful HTTP response, fails
                                    // the progress dialog and returns before any local change.
                                    if (response.body() == null) {
                                        mProgressDialog.failure();
                                        return;
                                    }

                                    // The payload is the server id of the card; it becomes mCardId
                                    // and is the id used by the photo request.
                                    final Long productId = (Long) response.body().getPayload(Long.class);
                                    Log.d(TAG, "ProductId: " + productId);
                                    mCardId = productId;
                                    cardText.setCardId(productId);
                                    // When editing, the old local params, images and upload row
                                    // are deleted first; the new rows below are all written under
                                    // productId.
                                    if (isUpdating) {
                                        Core.getInstance().getDaoSession().getCardUploadParamsDao().deleteInTx(mCardUploadData.getParams());
                                        mCardUploadData.getParams().clear();
                                        Core.getInstance().getDaoSession().getCardUploadImageDao().deleteInTx(mCardUploadData.getImages());
                                        mCardUploadData.getImages().clear();
                                        Core.getInstance().getDaoSession().getCardUploadDao().delete(mCardUploadData);
                                    }

                                    CardListFragment.addEntityToUpdate(productId);
                                    // Local record of the sent card: the header and title only
                                    // when present (and the title only when shown), the edit flag
                                    // and the current time.
                                    CardUpload cardUpload = new CardUpload();
                                    cardUpload.setId(productId);
                                    if (!TextUtils.isEmpty(mCardData.getHeaderTitle())) {
                                        cardUpload.setHeader(mCardData.getHeaderTitle());
                                    }
                                    if (mCardData.getShowTitle() && !TextUtils.isEmpty(mCardData.getTitle())) {
                                        cardUpload.setTitle(mCardData.getTitle());
                                    }
                                    cardUpload.setUpdated(isUpdating);
                                    Calendar calendar = Calendar.getInstance();
                                    cardUpload.setDate(calendar.getTime());
                                    DatabaseHelper.updateCardUpload(cardUpload);
                                    // Each field becomes a stored param. Required fields drop " *"
                                    // from the hint so the name matches the title, so the hint
                                    // "Phone *" is stored as "Phone", while an optional field's
                                    // hint is stored unchanged.
                                    for (int idx = 0; idx < mModuleOne.getChildCount(); idx++) {
                                        View child = mModuleOne.getChildAt(idx);
                                        if (child instanceof CardField) {
                                            CardUploadParams item = new CardUploadParams();
                                            item.setCardUploadId(productId);
                                            item.setParamId(((CardField)child).getFieldId());
                                            boolean isRequired = ((CardField)child).isRequired();
                                            String hint = (String) ((CardField)child).getHint();
                                            if (isRequired) {
                                                if (hint != null) item.setName(hint.replace(" *", ""));
                                            } else item.setName(hint);
                                            item.setRequired(isRequired);
                                            item.setValue(((CardField)child).getValue());
                                            DatabaseHelper.updateCardUploadParams(item);
                                        }
                                    }
                                    // Photos go in a second request only after the text upload has
                                    // succeeded, because that request needs the server id.
                                    if (mImageAdapter != null && mImageAdapter.getItemCount() > 0) {
                                        List<String> images = mImageAdapter.getImageStringList();
                                        Map<String, RequestBody> photos = new HashMap<>();

                                        for (String imageUrlString : images) {
                                            Log.d(TAG, "createProductImage: product: " + String.valueOf(productId) + ", imageUrlString: " + imageUrlString);
                                            // Image strings are file URIs; removing a leading
                                            // "file:" gives a path, so "file:/storage/x.jpg"
                                            // becomes "/storage/x.jpg", and a plain path is left
                                            // as it is.
                                            File imageFile = new File(imageUrlString.replaceFirst("^file:", "")); // remove "file:" prefix if present
                                            CardUploadImage photoUrlItem = new CardUploadImage();
                                            photoUrlItem.setPhotoUrl(imageUrlString);
                                            photoUrlItem.setCardUploadId(productId);
                                            // Each photo URI is stored locally before the request,
                                            // so a later edit can reload it in setUpPhotoModule.
                                            DatabaseHelper.updateCardUploadImage(photoUrlItem);
                                            RequestBody imageBody = RequestBody.create(MediaType.parse("image/jpeg"), imageFile);
                                            // The map key holds both a part name and a filename,
                                            // numbered by the current map size: the first photo
                                            // gets file0"; filename="image0.jpg and the second
                                            // file1"; filename="image1.jpg.
                                            photos.put(String.format(Locale.getDefault(), "file%d\"; filename=\"image%d.jpg", photos.size(), photos.size()), imageBody);
                                        }
                                        mService.setCardDataImages(
                                                Core.getInstance().getInforinoAppsId(),
                                                1,
                                                mCardId,
                                                photos).enqueue(new Callback<ApiResponse>() {
                                            @Override
                                            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                                                android.util.Log.d(TAG, "uploadCardPhoto: " + response.code());
                                                // A failed photo request fails the dialog, yet the
                                                // card, param and image rows saved above stay in the
                                                // database.
                                                if (response.isSuccessful()) {
                                                    mProgressDialog.success();
                                                } else {
                                                    mProgressDialog.failure();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<ApiResponse> call, Throwable t) {
                                                android.util.Log.d(TAG, "uploadCardPhoto failed: ", t);
                                                mProgressDialog.failure();
                                            }
                                        });
                                    }

                                    else {
                                        // Without photos the text upload alone completes the
                                        // card; otherwise the photo callback reports the result.
                                        mProgressDialog.success();
                                    }
                                }

                                @Override
                                public void onFailure(Call<ApiResponse> call, Throwable t) {
                                    // A network failure on the text upload shows a toast and fails
                                    // the dialog; no local rows have been changed at that point.
                                    android.util.Log.d(TAG, "uploadCardText: failed", t);
                                    Toast.makeText(getContext(), R.string.card_item_submit_failed, Toast.LENGTH_LONG).show();
                                    mProgressDialog.failure();
                                }
                            });
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows one of two confirmation dialogs before an edited card is sent. If the card is
     * unchanged and not yet confirmed, the no-updates dialog appears: "2" sets both upload flags
     * and re-clicks submit so the handler passes its check, and "1" pops the back stack and leaves
     * the form. If the card is changed but not confirmed, the with-updates dialog offers the same
     * choices but sets only uploadUpdatedCard. When both conditions are already met, nothing
     * happens.
     */
    public void checkCardBeforeUpload(final InforinoButton submitButtonView) {
        if (!cardUpdated && !uploadEvenIfNotUpdated) {
            final BaseDialog dlg = BaseDialog.show(this, getString(R.string.card_item_submit_no_updates), getString(R.string.card_item_submit_no_upadtes_desc), new String[]{"Отменить", "ОК"});
            if (dlg != null) {
                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Object selectedButton = dlg.getSelectedButton();
                        if (selectedButton != null && selectedButton.equals("2")) {
                            uploadEvenIfNotUpdated = true;
                            uploadUpdatedCard = true;
                            submitButtonView.performClick();
                        } else if (selectedButton != null && selectedButton.equals("1")) {
                            ((BaseActivity) getActivity()).getNavigationManager().getFragmentManager().popBackStackImmediate();
                        }
                    }
                });
            }
        }
        else if(!uploadUpdatedCard){
            final BaseDialog dlg = BaseDialog.show(this, getString(R.string.card_item_submit_with_upadtes_title), getString(R.string.card_item_submit_with_upadtes_desc), new String[]{"Отменить", "ОК"});
            if (dlg != null) {
                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Object selectedButton = dlg.getSelectedButton();
                        if (selectedButton != null && selectedButton.equals("1")) {
                            ((BaseActivity) getActivity()).getNavigationManager().getFragmentManager().popBackStackImmediate();
                        } else if (selectedButton != null && selectedButton.equals("2")) {
                            uploadUpdatedCard = true;
                            submitButtonView.performClick();
                        }
                    }
                });
            }
        }
    }

    /**
     * Opens a picker over external images; when no app handles it, nothing happens and no result
     * arrives.
     */
    public void showGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivityForResult(intent, REQUEST_IMAGE_LOAD);
        }
    }

    /**
     * The target file is created only when a camera app can handle the intent, and creating it
     * also updates mCurrentPhotoPath for onActivityResult.
     */
    protected void startPhotoIntent() {
        Intent mCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (mCameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            mCurrentFile = getOutputMediaFile();
            String appId = getContext().getPackageName();
            // The camera app can only write through a content URI from this app's FileProvider,
            // with the authority "<package>.provider". mCurrentFile may be null if external
            // storage is unavailable, and then no photo is taken.
            if (mCurrentFile == null) {
                return;
            }
            Uri photoUri = FileProvider.getUriForFile(getContext(), appId + ".provider", mCurrentFile);
            mCameraIntent.
                    putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(mCameraIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Creates a timestamped JPEG file in the shared pictures directory, or returns null if that is not possible.
     */
    private File getOutputMediaFile() {
        // Files go in an "app4b" folder under the public Pictures directory, named IMG_ followed
        // by the date and time in yyyyMMdd_HHmmss form and then .jpg.
        File mediaFile = null;
        // Without mounted external storage the result is null.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "app4b");

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                // When mkdirs fails the result is null and mCurrentPhotoPath keeps its old value;
                // both branches below build the same kind of name.
                if (!mediaStorageDir.mkdirs()) {
                    android.util.Log.d("app4b", "failed to create directory");
                } else {
                    // Create a media file name
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                    mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
                    Log.d(TAG, "Media file created: " + mediaFile.getPath());
                    mCurrentPhotoPath = mediaFile.getAbsolutePath();
                }
            } else {
                // Create a media file name
                String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
                Log.d(TAG, "Media file created: " + mediaFile.getPath());
                mCurrentPhotoPath = mediaFile.getAbsolutePath();
            }
        } else {
            Log.d(TAG, "Media file failed - no SD card");
        }
        return mediaFile;
    }

    /**
     * Uses the system display density, so at a density of 3, 16 dp gives 48 px; the cast
     * truncates.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Inverse of dpToPx, with truncation: 190 px at density 3 gives 63 dp.
     */
    public static int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The placeholder is visible while the photo list is empty; addImage hides it, and removeImage
     * shows it again when the last image is removed.
     */
    private void setUpPlaceholderPhoto() {
        mPlaceholderImage.setVisibility(View.VISIBLE);
    }

    private void removePlaceholderPhoto() {
        mPlaceholderImage.setVisibility(View.GONE);
    }


    /**
     * Builds a dialog from the shared custom alert layout with only the title and the second
     * button visible; that button just dismisses the dialog.
     */
    private void showAlertPhotoCapacityReached() {
        AlertDialog.Builder builder;
        AlertDialog alert;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        LinearLayout customView = (LinearLayout) inflater.inflate(R.layout.custom_alert_dialog, null);

        TextView header = (TextView) customView.findViewById(R.id.custom_alert_header);
        header.setText(R.string.card_alert_photolimitreached_title);

        TextView message = (TextView) customView.findViewById(R.id.custom_alert_textView);
        message.setVisibility(View.GONE);

        InforinoButton negativeButton = (InforinoButton) customView.findViewById(R.id.custom_alert_button2);
        negativeButton.setText(getResources().getString(R.string.card_alert_photolimitreached_button));

        InforinoButton positiveButton = (InforinoButton) customView.findViewById(R.id.custom_alert_button1);
        positiveButton.setVisibility(View.GONE);

        InforinoButton neutralButton = (InforinoButton) customView.findViewById(R.id.custom_alert_button3);
        neutralButton.setVisibility(View.GONE);

        builder = new AlertDialog.Builder(getContext());
        builder.setView(customView);
        alert = builder.create();

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        alert.show();
    }

    /**
     * Shows the card's terms with two buttons. Any selection other than "2" clears the activity's
     * shown-terms flag and pops the back stack, leaving the form, while "2" or no selection keeps
     * the form open.
     */
    private void showAlertTerms() {
        final BaseDialog dlg = BaseDialog.show(this, getString(R.string.card_alert_pageinfo_title), mCardData.getTerms(),  new String[] {getString(R.string.card_alert_pageinfo_negative), getString(R.string.card_alert_pageinfo_positive)});

        if (dlg != null) {
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Object selectedButton = dlg.getSelectedButton();
                    if (selectedButton != null && !selectedButton.equals("2")) {
                        ((BaseActivity) getActivity()).setmCardFragmentWasPopup(false);
                        ((BaseActivity) getActivity()).getNavigationManager().getFragmentManager().popBackStackImmediate();
                    }
                }
            });
        }
    }

    /**
     * Uses the same layout as the capacity dialog, but puts the given privacy text in the message
     * view.
     */
    private void showAlertPrivacy(String lawPopupText) {
        AlertDialog.Builder builder;
        AlertDialog alert;
        LayoutInflater inflater = getActivity().getLayoutInflater();
        LinearLayout customView = (LinearLayout) inflater.inflate(R.layout.custom_alert_dialog, null);

        TextView header = (TextView) customView.findViewById(R.id.custom_alert_header);
        header.setText(R.string.card_alert_law_titile);

        TextView messsage = (TextView) customView.findViewById(R.id.custom_alert_textView);
        messsage.setText(lawPopupText);

        InforinoButton negativeButton = (InforinoButton) customView.findViewById(R.id.custom_alert_button2);
        negativeButton.setText(getResources().getString(R.string.card_alert_law_negative));

        InforinoButton positiveButton = (InforinoButton) customView.findViewById(R.id.custom_alert_button1);
        positiveButton.setVisibility(View.GONE);

        InforinoButton neutralButton = (InforinoButton) customView.findViewById(R.id.custom_alert_button3);
        neutralButton.setVisibility(View.GONE);

        builder = new AlertDialog.Builder(getContext());
        builder.setView(customView);
        alert = builder.create();

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });

        alert.show();
    }

    private void showAlertUncheckedLaw() {
        // Asks the user to accept the privacy terms. "2" ticks the checkbox and moves focus to the
        // button area but sends nothing, so the user has to press submit again.
        final BaseDialog dlg = BaseDialog.show(this, getString(R.string.card_alert_invalidfield_title), getString(R.string.card_alert_invalidcheckbox), new String[]{"Не принимаю", "Принимаю"});
        if (dlg != null) {
            dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Object selectedButton = dlg.getSelectedButton();
                    if (selectedButton != null && selectedButton.equals("2")) {
                        mPrivacyCheckbox.setChecked(true);
                        mModuleOne.clearFocus();
                        mUserInfoRecycler.clearFocus();
                        rootView.findViewById(R.id.card_item_buttons).requestFocus();
                    }
                }
            });
        }
    }

    /**
     * True once the count reaches the maximum, so with a maximum of 5, five photos block both
     * photo buttons. Called only from photo module listeners, where mImageAdapter exists.
     */
    private boolean isPhotoCapacityReached() {
        return mImageAdapter.getItemCount() >= mCardData.getMaxPhotos();
    }

    /**
     * Splits the width left after the side paddings and the per-dot spacing evenly: at 1080 px
     * wide, density 3 and 5 photos, (1080 - 48*2 - 6*5) / 5 = 190 px. maxPhotos must be positive
     * because it is the divisor.
     */
    public static int calculateDotSize(int maxPhotos, Resources resources) {
        return (resources.getDisplayMetrics().widthPixels - dpToPx(STANDARD_VIEW_PADDING_DP) * 2 - dpToPx(STANDARD_DOT_RL_PADDING_DP) * maxPhotos) / maxPhotos;
    }

    /**
     * Adds a leading '#' when it is missing, so "F44336" becomes "#F44336"; the input must be
     * non-empty because charAt(0) is read.
     */
    public static String makeHexColor(String hex) {
        return (hex.charAt(0) != '#') ? "#" + hex : hex;
    }

    /**
     * The order matters. setUpPage may show the terms dialog first, setUpPhotoModule creates the
     * adapters, and setUpModuleOne and setUpModuleTwo create mModuleOne and mUserInfoRecycler,
     * which the submit listener reads when clicked.
     */
    private void setUp() {
        setUpPage();
        setUpCardHeader();
        setUpPhotoModule(mCardData.getUseCamera());
        setUpModuleOne(mCardData.hasCardItemModule());
        setUpModuleTwo();
        setUpGeneralInfo();
        setUpSubmitButton();
    }

    private void galleryAddPic(String photoPath) {
        // From API 19 a single-file scan broadcast registers the photo with the media store; older
        // versions get an ACTION_MEDIA_MOUNTED broadcast carrying the path.
        if (Build.VERSION.SDK_INT >= 19) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(photoPath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            getActivity().sendBroadcast(mediaScanIntent);
        } else
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(photoPath)));
    }

    /**
     * Moves focus to the dummy text view, away from any input field.
     */
    private void focusDummyView() {
        mDummyView.requestFocus();
    }


    /**
     * Holds the image URI strings shown in the photo list; its count is the photo count used by
     * the capacity check and the upload.
     */
    private class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

        private List<String> mImages;

        public ImageAdapter(List<String> images) {
            mImages = images;
        }

        /**
         * Appends the image, hides the placeholder on the first image and scrolls to the new last
         * item, so the latest photo is in view.
         */
        public void addImage(String image) {
            mImages.add(image);
            notifyItemInserted(getItemCount() - 1);
            if (mPlaceholderImage.getVisibility() == View.VISIBLE) {
                removePlaceholderPhoto();
            }
            mImageRecycler.getLayoutManager().scrollToPosition(getItemCount() - 1);
        }

        /**
         * Out-of-range indexes, including -1 from a holder with no position, are only logged.
         */
        public void removeImage(int index) {
            if (index >= 0 && index < mImages.size()) {
                mImages.remove(index);
                notifyItemRemoved(index);
                if (mImages.size() == 0)
                    setUpPlaceholderPhoto();
            } else {
                Log.w(TAG, "Invalid index while trying to remove image");
            }
        }

        /**
         * Returns a new list of parsed URIs in the same order as the stored strings.
         */
        public List<Uri> getImageUris() {
            List<Uri> parsedList = new ArrayList<>(mImages.size());
            for (String image : mImages) {
                parsedList.add(Uri.parse(image));
            }

            return parsedList;
        }

        /**
         * Returns the live backing list, not a copy; the upload iterates it directly.
         */
        public List<String> getImageStringList() {
            return mImages;
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_photo, parent, false);
            ImageViewHolder holder = new ImageViewHolder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ImageViewHolder holder, int i) {
            // Picasso loads the URI string fitted inside the view and shows a fallback drawable
            // when loading fails.
            String image = mImages.get(i);

            Picasso.with(getContext())
                    .load(image)
                    .fit()
                    .centerInside()
                    .error(ContextCompat.getDrawable(getContext(), R.drawable.ic_no_image_icon_6))
                    .into(holder.getImage());
            // Tapping a photo opens a preview over the current list at this position.
            holder.getImage().setOnClickListener(PhotoPreviewDialog.GetListener(CardFragment.this, mImages, i));
            holder.getButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletion asks first. On "2" the holder's adapter position is read at that
                    // moment, so earlier removals are taken into account; then one dot is removed
                    // and cardUpdated is set.
                    final BaseDialog dlg = BaseDialog.show(CardFragment.this, getString(R.string.card_alert_deletephoto_message), "", new String[] {"Отменить", "Удалить"});
                    if (dlg != null) {
                        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                Object selectedButton = dlg.getSelectedButton();
                                if (selectedButton != null && selectedButton.equals("2")) {
                                    mImageAdapter.removeImage(holder.getAdapterPosition());
                                    mDotAdapter.removeDot();
                                    cardUpdated = true;
                                }
                            }
                        });
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }

        public class ImageViewHolder extends RecyclerView.ViewHolder {

            private ImageButton button;
            private ImageView image;

            public ImageViewHolder(View itemView) {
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

    /**
     * Draws one dot per photo with at most one active dot, keeping only a count and the active
     * index, with no data per dot.
     */
    private class DotAdapter extends RecyclerView.Adapter<DotAdapter.DotViewHOlder> {

        private int mDotSizePx;
        private int mDotSizeDp = STANDARD_DOT_SIZE_DP;
        private int mDotCount = 0;
        private int mMarkedDot = -1;

        /**
         * Takes the smaller of 12 dp and the available size in dp, then converts back to px. With
         * 190 px at density 3, the available 63 dp exceeds 12 and the dot is 36 px; with 30 px it
         * becomes 10 dp and 30 px.
         */
        public DotAdapter(int dotSizePx) {
            if (pxToDp(dotSizePx) < mDotSizeDp) mDotSizeDp = pxToDp(dotSizePx);
            this.mDotSizePx = dpToPx(mDotSizeDp);
        }

        /**
         * Appends a dot at the end; calling it after each addImage keeps the counts equal.
         */
        public void insertDot() {
            mDotCount++;
            notifyItemInserted(mDotCount - 1);
        }

        /**
         * Removes the last position, since dots differ only by the active index; at zero it only
         * logs.
         */
        public void removeDot() {
            if (mDotCount == 0) {
                Log.w(TAG, "Attempt to remove dot when there are no dots left");
            } else {
                mDotCount--;
                notifyItemRemoved(mDotCount);
            }
        }

        /**
         * Redraws the previous active dot as inactive if it is laid out, then the new one as
         * active. Indexes outside 0 to count-1, such as -1 from an empty list, are ignored.
         */
        public void markDot(int index) {
            if (index >= 0 && index < mDotCount) {
                if (mMarkedDot >= 0) {
                    DotViewHOlder lastMarkedHOlder = (DotViewHOlder) mDotRecycler.findViewHolderForAdapterPosition(mMarkedDot);
                    if (lastMarkedHOlder != null)
                        Picasso.with(getContext())
                                .load(R.drawable.ic_dot_inactive)
                                .resize(mDotSizePx, mDotSizePx)
                                .centerInside()
                                .into(lastMarkedHOlder.getImage());
                }

                // findViewHolderForAdapterPosition returns null for a dot that is not laid out;
                // then the dot is marked when it is bound.
                DotViewHOlder markedHolder = (DotViewHOlder) mDotRecycler.findViewHolderForAdapterPosition(index);
                if (markedHolder == null) {
                    mMarkedDot = index;
                    return;
                }
                ImageView view = markedHolder.getImage();
                Picasso.with(getContext())
                        .load(R.drawable.ic_dot)
                        .resize(mDotSizePx, mDotSizePx)
                        .centerInside()
                        .into(view);
                mMarkedDot = index;
            }
        }

        /**
         * Records the active index without redrawing; onBindViewHolder applies it the next time
         * that dot is bound.
         */
        public void setMarkedDot(int index) {
            if (index >= 0 && index < mDotCount) {
                mMarkedDot = index;
            }
        }

        @Override
        public DotViewHOlder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card_dot, parent, false);
            DotViewHOlder holder = new DotViewHOlder(view);
            return holder;
        }

        @Override
        public void onBindViewHolder(DotViewHOlder holder, int position) {
            // Binding draws from mMarkedDot, so a recycled or newly laid-out dot shows the right
            // state.
            if (position == mMarkedDot)
                Picasso.with(getContext())
                        .load(R.drawable.ic_dot)
                        .resize(mDotSizePx, mDotSizePx)
                        .into(holder.getImage());
            else
                Picasso.with(getContext())
                        .load(R.drawable.ic_dot_inactive)
                        .resize(mDotSizePx, mDotSizePx)
                        .into(holder.getImage());
        }

        @Override
        public int getItemCount() {
            return mDotCount;
        }

        public class DotViewHOlder extends RecyclerView.ViewHolder {

            private ImageView image;

            public DotViewHOlder(View itemView) {
                super(itemView);

                image = (ImageView) itemView.findViewById(R.id.card_item_photo_dot);
                int dotSizePaddingRatio = 6;
                // Side padding is a sixth of the dot size in dp, with a minimum of 1: 12 dp gives
                // 2 dp, and 5 dp gives 1.
                int dp = (mDotSizeDp / dotSizePaddingRatio == 0) ? 1 : mDotSizeDp / dotSizePaddingRatio;
                image.setPadding(dpToPx(dp), 0, dpToPx(dp), 0);
            }

            public ImageView getImage() {
                return image;
            }
        }
    }

    /**
     * Connects horizontal photo scrolling to the dot strip through markDot.
     */
    public class ImageScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int item_position;
            // Scrolling right marks the last visible item, otherwise the first visible one; with
            // no visible item the position is -1, and markDot ignores it.
            if (dx > 0) {
                item_position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            } else {
                item_position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            }

            mDotAdapter.markDot(item_position);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only unknown states are logged; the three known states need no action.
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                    break;
                case RecyclerView.SCROLL_STATE_SETTLING:
                    break;
                default:
                    Log.w(TAG, "onScrollStateChanged - invalid state received: " + newState);
                    break;
            }
        }
    }


}
