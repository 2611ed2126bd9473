/*
 * Runs an appointment-booking form: it prefills phone, name and email from saved contact
 * preferences, keeps one Calendar that a day field and a month field step through, and checks the
 * required fields and privacy consent before sending. On the checkout button, the contact values
 * are saved back to preferences, a CreateAppointmentDto is filled and posted through ApiRequest,
 * and a RequestProgressDialog is shown; the API callbacks mark that dialog as a success or a
 * failure. When the dialog closes after a success, the cart is stored as an Order with its
 * OrderItems, the cart is cleared and the activity performs "start"; otherwise the button is
 * enabled again.
 */
package com.norradex.inforino.core.fragments;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.norradex.inforino.core.BaseActivity;
import com.norradex.inforino.core.BaseDialog;
import com.norradex.inforino.core.Cart;
import com.norradex.inforino.core.Core;
import com.norradex.inforino.core.PreferencesHelper;
import com.norradex.inforino.core.PurchasableHelper;
import com.norradex.inforino.core.R;
import com.norradex.inforino.core.StyleHelper;
import com.norradex.inforino.core.api.ApiRequest;
import com.norradex.inforino.core.api.dto.CreateAppointmentDto;
import com.norradex.inforino.core.database.Address;
import com.norradex.inforino.core.database.Order;
import com.norradex.inforino.core.database.OrderItem;
import com.norradex.inforino.core.dialogs.RequestProgressDialog;
import com.norradex.inforino.core.ui.InforinoButton;
import com.norradex.inforino.core.ui.InforinoIncrementalField;
import com.norradex.inforino.core.ui.OrderSummary;
import com.norradex.inforino.core.ui.PrefixedEditText;

import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import trikita.log.Log;

/**
 * Acts as its own click listener, API response listener, dialog-closed listener and value delegate
 * for both date fields, so all of these callbacks share the fields below.
 */
public class CreateAppointmentFragment extends BaseFragment implements View.OnClickListener, ApiRequest.ResponseListener, RequestProgressDialog.OnDialogClosedListener, InforinoIncrementalField.ValueChangeDelegate {
	private final static String TAG = "CheckoutFragment";

	public static CreateAppointmentFragment newInstance() {
		return new CreateAppointmentFragment();
	}

	private PrefixedEditText mPhoneEdit;
	private PrefixedEditText mNameEdit;
	private PrefixedEditText mEmailEdit;
	private InforinoIncrementalField mAppointmentDateDay;
	private InforinoIncrementalField mAppointmentDateMonth;

	private PrefixedEditText mCommentEdit;

	private CheckBox mPrivacyAgree;
	private InforinoButton mCheckoutButton;

	private DatePicker mDatePicker;
	/**
	 * Holds the appointment date for both incremental fields; increase and decrease change it, and
	 * getFormattedValue pulls it back to the present when needed.
	 */
	private Calendar mAppointmentDate;

	private RequestProgressDialog mProgressDialog;
	/**
	 * Phone, name and email, in that order; the order decides which empty field validate() focuses
	 * first.
	 */
	private EditText[] mRequiredFields;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_create_appointment, container, false);
		StyleHelper.setBodyBackground(rootView);

		SharedPreferences prefs = PreferencesHelper.getContactPreferences();

		mPhoneEdit = (PrefixedEditText)rootView.findViewById(R.id.checkout_phone);
		mPhoneEdit.setText(prefs.getString("phone", ""));
		mNameEdit  = (PrefixedEditText)rootView.findViewById(R.id.checkout_name);
		mNameEdit.setText(prefs.getString("name", ""));
		mEmailEdit = (PrefixedEditText)rootView.findViewById(R.id.checkout_email);
		mEmailEdit.setText(prefs.getString("email", ""));

		// Starts at the current instant, so the form opens on today's day and month.
		mAppointmentDate = Calendar.getInstance();
		mAppointmentDateDay = (InforinoIncrementalField)rootView.findViewById(R.id.appointment_day);
		mAppointmentDateMonth = (InforinoIncrementalField) rootView.findViewById(R.id.appointment_month);
		mAppointmentDateDay.setValueChangeDelegate(this);
		mAppointmentDateMonth.setValueChangeDelegate(this);
		mAppointmentDateDay.setValue(mAppointmentDate.get(Calendar.DAY_OF_MONTH));
		// Calendar.MONTH is zero-based (January is 0); the field shows text from
		// getFormattedValue, not this raw number.
		mAppointmentDateMonth.setValue(mAppointmentDate.get(Calendar.MONTH));

		OrderSummary totalPrice = (OrderSummary)rootView.findViewById(R.id.checkout_total_price);
		// The summary is refreshed as a pickup order.
		totalPrice.refresh(BaseCheckoutFragment.OrderTypeEnum.OrderTypePickup);

		mCommentEdit = (PrefixedEditText)rootView.findViewById(R.id.checkout_comment);

		mPrivacyAgree = (CheckBox) rootView.findViewById(R.id.checkout_privacy);
		// Shows or clears the required error as soon as the box changes, before any submit.
		mPrivacyAgree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					mPrivacyAgree.setError(getString(R.string.required_field));
				} else {
					mPrivacyAgree.setError(null);
				}
			}
		});

		mRequiredFields = new EditText[] { mPhoneEdit, mNameEdit, mEmailEdit };
		// Each watcher sets or clears the error while the user types; validate() repeats the same
		// check on submit.
		for (final EditText field : mRequiredFields) {
			field.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					if (TextUtils.isEmpty(s)) {
						field.setError(getString(R.string.required_field));
					} else {
						field.setError(null);
					}
				}
			});
		}

		mCheckoutButton = (InforinoButton) rootView.findViewById(R.id.checkout_button);
		mCheckoutButton.setOnClickListener(this);

		TextView privacyButton = (TextView) rootView.findViewById(R.id.checkout_privacy_read);
		privacyButton.setTextColor(Core.getInstance().getApplicationStyle().getColor1());
		privacyButton.setOnClickListener(this);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		Log.d(TAG, String.format("onClick(%s)", v.getResources().getResourceName(v.getId())));

		// Because of short-circuiting, validate() runs only for the checkout button; a failed
		// validation matches neither id below, so nothing else happens.
		if (R.id.checkout_button == v.getId() && validate()) {
			CreateAppointmentDto checkoutDto = new CreateAppointmentDto();
			checkoutDto.setAppsId(Core.getInstance().getInforinoAppsId());

			SharedPreferences.Editor prefs = PreferencesHelper.getContactPreferences().edit();

			prefs.putString("phone", mPhoneEdit.getText().toString());
			checkoutDto.setPhone(mPhoneEdit.getText().toString());
			prefs.putString("name", mNameEdit.getText().toString());
			checkoutDto.setName(mNameEdit.getText().toString());
			prefs.putString("email", mEmailEdit.getText().toString());
			checkoutDto.setEmail(mEmailEdit.getText().toString());
			// commit() writes synchronously, so the saved contacts are stored before the request
			// starts.
			prefs.commit();

			// In separate-address mode the current address id from Core is used; otherwise the
			// first stored Address is used, which needs at least one row, or get(0) throws.
			if (Core.getInstance().getApplicationStyle().isSeparateAddressMode()) {
				checkoutDto.setAppointmentAddressId(Core.getInstance().getAddressId());
			} else {
				checkoutDto.setAppointmentAddressId(((Address) Core.getInstance().getDaoSession().getAddressDao().loadAll().get(0)).getId());
			}

			checkoutDto.setAppointmentDate(mAppointmentDate);

			checkoutDto.setTermsAccepted(mPrivacyAgree.isChecked());

			checkoutDto.setComments(mCommentEdit.getText().toString());

			// Disabled to block a second submit while the request runs; only onDialogClosed(false)
			// enables it again.
			v.setEnabled(false);

			ApiRequest request = null;
			// The DTO's string form is sent as the request body.
			String queryParams = checkoutDto.toString();
			Log.d(TAG, "Query: " + queryParams);
			try {
				request = new ApiRequest.Builder()
						.method(ApiRequest.Method.CreateAppointment)
						.addParameter("device", "android")
						.addParameter("udid", Core.getInstance().getDeviceId_2())
						.setData(queryParams)
						.build();
			} catch (MalformedURLException e) {
				Crashlytics.logException(e);
			}

			if (request != null) {
				// The dialog is created before getResponse so that mProgressDialog is already set
				// when either API callback runs.
				mProgressDialog = RequestProgressDialog.show(this, R.string.order_processing, R.string.order_accepted, R.string.order_failed);
				request.getResponse(null, this);
			}
		} else if (R.id.checkout_terms_read == v.getId()) {
			BaseDialog.show(this, getString(R.string.checkout_terms), Core.getInstance().getApplicationStyle().getDeliveryText());
		} else if (R.id.checkout_privacy_read == v.getId()) {
			BaseDialog.show(this, getString(R.string.checkout_privacy), Core.getInstance().getApplicationStyle().getPrivacyTerms())
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Closing the privacy text ticks the box, and the checkbox listener then
					// clears its error.
					mPrivacyAgree.setChecked(true);
				}
			});
		}
	}

	/**
	 * Checks every field instead of stopping at the first failure, so all errors appear at once.
	 * For example, with name empty and the box unticked, both get errors, focus goes to name, and
	 * the result is false.
	 */
	private boolean validate() {
		boolean result = true;
		View focus = null;
		for (EditText field : mRequiredFields) {
			if (TextUtils.isEmpty(field.getText())) {
				result = false;
				field.setError(getString(R.string.required_field));
				if (focus == null) {
					focus = field;
				}
			} else {
				field.setError(null);
			}
		}
		if (!mPrivacyAgree.isChecked()) {
			mPrivacyAgree.setError(getString(R.string.required_field));
			result = false;
			if (focus == null) {
				focus = mPrivacyAgree;
			}
		} else {
			mPrivacyAgree.setError(null);
		}

		if (focus != null) {
			focus.requestFocus();
		}

		return result;
	}

	@Override
	public void onApiCallSuccess(Object tag, Object result) {
		Log.d(TAG, "onApiCallSuccess");
		// Relies on mProgressDialog, which onClick set before it started the request.
		mProgressDialog.success();
	}

	@Override
	public void onApiCallFailure(Object tag, Exception error) {
		Log.d(TAG, "onApiCallFailure");
		mProgressDialog.failure();
	}

	@Override
	public void onDialogClosed(boolean success) {
		Log.d(TAG, "onDialogClosed");
		if (success) {
			// The order is inserted first so it gets the id that each OrderItem refers to; it is
			// updated again after the items are added.
			Order order = new Order();
			order.setDate(new Date());
			order.setPrice(Cart.getInstance().getTotalPrice());
			Core.getInstance().getDaoSession().getOrderDao().insert(order);

			List<OrderItem> orderItems = order.getContents();

			// Quantities come from the cart's count for each item, so the cart has to be read here
			// before clean() empties it.
			for (PurchasableHelper item : Cart.getInstance().getOrderList()) {
				OrderItem orderItem = new OrderItem();
				orderItem.setOrderId(order.getId());
				orderItem.setItemId(item.getId());
				orderItem.setItemType(item.getType());
				orderItem.setQuantity(Cart.getInstance().getCount(item));
				Core.getInstance().getDaoSession().getOrderItemDao().insert(orderItem);

				orderItems.add(orderItem);
			}

			Core.getInstance().getDaoSession().getOrderDao().update(order);

			Cart.getInstance().clean();
			Core.getInstance().getApplicationStyle().orderProcessed();

			((BaseActivity)getActivity()).performAction("start");
		} else {
			// A failed or cancelled request enables the button again so the user can retry.
			mCheckoutButton.setEnabled(true);
		}
	}

	@Override
	public Integer increase(InforinoIncrementalField incrementalField) {
		Integer value = null;
		if (incrementalField == mAppointmentDateDay) {
			mAppointmentDate.add(Calendar.DAY_OF_MONTH, 1);
			value = mAppointmentDate.get(Calendar.DAY_OF_MONTH);
		} else if (incrementalField == mAppointmentDateMonth) {
			mAppointmentDate.add(Calendar.MONTH, 1);
			value = mAppointmentDate.get(Calendar.MONTH);
		}
		return value;
	}

	@Override
	public Integer decrease(InforinoIncrementalField incrementalField) {
		Integer value = null;
		if (incrementalField == mAppointmentDateDay) {
			mAppointmentDate.add(Calendar.DAY_OF_MONTH, -1);
			value = mAppointmentDate.get(Calendar.DAY_OF_MONTH);
		} else if (incrementalField == mAppointmentDateMonth) {
			mAppointmentDate.add(Calendar.MONTH, -1);
			value = mAppointmentDate.get(Calendar.MONTH);
		}
		return value;
	}

	@Override
	public String getFormattedValue(InforinoIncrementalField incrementalField) {
		String text = null;

		// Appointments can't be set in the past
		if (mAppointmentDate.before(Calendar.getInstance())) {
			// The check compares full instants, so even today's calendar from onCreateView counts
			// as past and is replaced with the current time. Stepping back from today to yesterday
			// therefore lands on today again.
			mAppointmentDate = Calendar.getInstance();
		}

		// Whenever a rollover or the reset above has moved a field the user did not touch, that
		// field is told to updateValue so both controls match the calendar.
		if (mAppointmentDateDay.getValue() != mAppointmentDate.get(Calendar.DAY_OF_MONTH)) {
			mAppointmentDateDay.updateValue();
		}
		if (mAppointmentDateMonth.getValue() != mAppointmentDate.get(Calendar.MONTH)) {
			mAppointmentDateMonth.updateValue();
		}

		if (incrementalField == mAppointmentDateDay) {
			text = Integer.toString(mAppointmentDate.get(Calendar.DAY_OF_MONTH));
		} else if (incrementalField == mAppointmentDateMonth) {
			// The month field shows the full month name in the default locale, followed by the
			// year, so the year stays visible when months roll past December.
			text = String.format("%s %d", mAppointmentDate.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()),
					mAppointmentDate.get(Calendar.YEAR));
		}

		return text;
	}
}
