/*
 * Gates four BaseActivity actions behind Android runtime permissions, with one group of
 * permissions per action. Each ...WithPermissionCheck method runs the activity's action at once
 * when every permission in its group is already held. Otherwise it stores a pending request in a
 * static field and asks the system, using a request code. onRequestPermissionsResult takes the
 * reply, picks the pending request by that code, runs its grant() only if all results are granted,
 * and clears the field either way. Pending requests reach the activity through a weak reference,
 * and because each field holds one request, a second call of the same kind before the reply
 * replaces the first.
 */
package com.norradex.inforino.core;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

final class BaseActivityPermissionsDispatcher {

    /**
     * Request codes 0 to 3 are distinct so the switch in onRequestPermissionsResult can route each
     * system reply to its own pending field; the check method, proceed() and the case all use the
     * same constant, so changing it keeps them in step.
     */
    private static final int REQUEST_REQUESTCALENDARPERMISSIONRESULT = 0;

    /**
     * Holds the calendar request that is waiting for a system reply; it is null when none is
     * waiting, including after a reply has been handled.
     */
    private static GrantableRequest PENDING_REQUESTCALENDARPERMISSIONRESULT;

    private static final int REQUEST_REQUESTCAMERAPERMISSIONRESULT = 1;

    private static GrantableRequest PENDING_REQUESTCAMERAPERMISSIONRESULT;

    private static final int REQUEST_REQUESTLOCATIONPERMISSIONRESULT = 2;

    private static GrantableRequest PENDING_REQUESTLOCATIONPERMISSIONRESULT;

    private static final int REQUEST_REQUESTSTORAGEPERMISSIONRESULT = 3;

    private static GrantableRequest PENDING_REQUESTSTORAGEPERMISSIONRESULT;

    private static final String[] PERMISSION_REQUESTCALENDARPERMISSIONRESULT = {"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};

    /**
     * The camera action needs both permissions; if storage is denied while camera is granted,
     * verifyPermissions fails and the camera action does not run.
     */
    private static final String[] PERMISSION_REQUESTCAMERAPERMISSIONRESULT = {"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private static final String[] PERMISSION_REQUESTLOCATIONPERMISSIONRESULT = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

    private static final String[] PERMISSION_REQUESTSTORAGEPERMISSIONRESULT = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Only static members are used, so no instance is ever created.
     */
    private BaseActivityPermissionsDispatcher() {
    }

    /**
     * Runs target.requestCameraPermissionResult(callback) directly when both camera permissions
     * are held; otherwise it defers the call until the reply to request code 1 reaches
     * onRequestPermissionsResult.
     */
    static void requestCameraPermissionResultWithPermissionCheck(BaseActivity target, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCAMERAPERMISSIONRESULT)) {
            target.requestCameraPermissionResult(callback);
        } else {
            // Stored before asking because the reply comes back later through a separate call,
            // which carries only the request code and needs this object to recover the target and
            // callback.
            PENDING_REQUESTCAMERAPERMISSIONRESULT = new BaseActivityRequestCameraPermissionResultPermissionRequest(target, callback);
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSIONRESULT, REQUEST_REQUESTCAMERAPERMISSIONRESULT);
        }
    }

    /**
     * Same flow as the camera check, using the two location permissions and request code 2.
     */
    static void requestLocationPermissionResultWithPermissionCheck(BaseActivity target, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSIONRESULT)) {
            target.requestLocationPermissionResult(callback);
        } else {
            PENDING_REQUESTLOCATIONPERMISSIONRESULT = new BaseActivityRequestLocationPermissionResultPermissionRequest(target, callback);
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSIONRESULT, REQUEST_REQUESTLOCATIONPERMISSIONRESULT);
        }
    }

    /**
     * Same flow, using the single storage permission and request code 3.
     */
    static void requestStoragePermissionResultWithPermissionCheck(BaseActivity target, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSIONRESULT)) {
            target.requestStoragePermissionResult(callback);
        } else {
            PENDING_REQUESTSTORAGEPERMISSIONRESULT = new BaseActivityRequestStoragePermissionResultPermissionRequest(target, callback);
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSIONRESULT, REQUEST_REQUESTSTORAGEPERMISSIONRESULT);
        }
    }

    /**
     * Same flow, using the calendar read and write permissions and request code 0.
     */
    static void requestCalendarPermissionResultWithPermissionCheck(BaseActivity target, PermissionRequestCallback callback) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_REQUESTCALENDARPERMISSIONRESULT)) {
            target.requestCalendarPermissionResult(callback);
        } else {
            PENDING_REQUESTCALENDARPERMISSIONRESULT = new BaseActivityRequestCalendarPermissionResultPermissionRequest(target, callback);
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCALENDARPERMISSIONRESULT, REQUEST_REQUESTCALENDARPERMISSIONRESULT);
        }
    }

    /**
     * Expects the request code and grant results the activity received from the system; codes
     * other than 0 to 3 fall to the default branch and change nothing. For example, code 1 with
     * results {GRANTED, DENIED} leaves the camera action unrun and clears its pending field.
     */
    static void onRequestPermissionsResult(BaseActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_REQUESTCALENDARPERMISSIONRESULT:
                // verifyPermissions needs every entry granted; the null check covers a reply that
                // arrives when no request is stored, for example after an earlier reply already
                // cleared the field.
                if (PermissionUtils.verifyPermissions(grantResults) && PENDING_REQUESTCALENDARPERMISSIONRESULT != null) {
                    PENDING_REQUESTCALENDARPERMISSIONRESULT.grant();
                }
                // Cleared on denial as well as on grant, so a denied request does not keep its
                // callback and the next check starts fresh.
                PENDING_REQUESTCALENDARPERMISSIONRESULT = null;
                break;
            case REQUEST_REQUESTCAMERAPERMISSIONRESULT:
                if (PermissionUtils.verifyPermissions(grantResults) && PENDING_REQUESTCAMERAPERMISSIONRESULT != null) {
                    PENDING_REQUESTCAMERAPERMISSIONRESULT.grant();
                }
                PENDING_REQUESTCAMERAPERMISSIONRESULT = null;
                break;
            case REQUEST_REQUESTLOCATIONPERMISSIONRESULT:
                if (PermissionUtils.verifyPermissions(grantResults) && PENDING_REQUESTLOCATIONPERMISSIONRESULT != null) {
                    PENDING_REQUESTLOCATIONPERMISSIONRESULT.grant();
                }
                PENDING_REQUESTLOCATIONPERMISSIONRESULT = null;
                break;
            case REQUEST_REQUESTSTORAGEPERMISSIONRESULT:
                if (PermissionUtils.verifyPermissions(grantResults) && PENDING_REQUESTSTORAGEPERMISSIONRESULT != null) {
                    PENDING_REQUESTSTORAGEPERMISSIONRESULT.grant();
                }
                PENDING_REQUESTSTORAGEPERMISSIONRESULT = null;
                break;
            default:
                break;
        }
    }

    /**
     * Pending calendar request, created by requestCalendarPermissionResultWithPermissionCheck and
     * consumed by case 0 of onRequestPermissionsResult.
     */
    private static final class BaseActivityRequestCalendarPermissionResultPermissionRequest implements GrantableRequest {

        /**
         * Weak so that a request stored in a static field does not keep a finished activity in
         * memory while the permission dialog is open.
         */
        private final WeakReference<BaseActivity> weakTarget;

        private final PermissionRequestCallback callback;

        private BaseActivityRequestCalendarPermissionResultPermissionRequest(BaseActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference<>(target);
            this.callback = callback;
        }

        /**
         * Asks again with the same code 0, so the reply comes back to the calendar case and not to
         * another one.
         */
        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCALENDARPERMISSIONRESULT, REQUEST_REQUESTCALENDARPERMISSIONRESULT);
        }

        @Override
        public void cancel() {

        }

        /**
         * Looks the activity up again at reply time; if it has been collected, nothing runs and
         * the callback is dropped without being called.
         */
        @Override
        public void grant() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.requestCalendarPermissionResult(callback);
        }
    }

    private static final class RequestCalendarPermissionResultPermissionRequest implements GrantableRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private final PermissionRequestCallback callback;

        private RequestCalendarPermissionResultPermissionRequest(BaseActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference<>(target);
            this.callback = callback;
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCALENDARPERMISSIONRESULT, 3);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void grant() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.requestCalendarPermissionResult(callback);
        }
    }

    private static final class RequestCameraPermissionResultPermissionRequest implements GrantableRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private final PermissionRequestCallback callback;

        private RequestCameraPermissionResultPermissionRequest(BaseActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference<>(target);
            this.callback = callback;
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSIONRESULT, 0);
        }

        @Override
        public void cancel() {
        }

        @Override
        public void grant() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.requestCameraPermissionResult(callback);
        }
    }

    private static final class RequestLocationPermissionResultPermissionRequest implements GrantableRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private final PermissionRequestCallback callback;

        private RequestLocationPermissionResultPermissionRequest(BaseActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference<>(target);
            this.callback = callback;
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSIONRESULT, 1);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void grant() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.requestLocationPermissionResult(callback);
        }
    }

    private static final class RequestStoragePermissionResultPermissionRequest implements GrantableRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private final PermissionRequestCallback callback;

        private RequestStoragePermissionResultPermissionRequest(BaseActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference<>(target);
            this.callback = callback;
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSIONRESULT, 2);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void grant() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.requestStoragePermissionResult(callback);
        }
    }

    /**
     * Pending storage request; proceed uses code 3 and grant runs the storage action, matching the
     * storage case.
     */
    private static final class BaseActivityRequestStoragePermissionResultPermissionRequest implements GrantableRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private final PermissionRequestCallback callback;

        private BaseActivityRequestStoragePermissionResultPermissionRequest(BaseActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference<>(target);
            this.callback = callback;
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTSTORAGEPERMISSIONRESULT, REQUEST_REQUESTSTORAGEPERMISSIONRESULT);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void grant() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.requestStoragePermissionResult(callback);
        }
    }

    /**
     * Pending location request, tied to code 2 in both proceed and the switch case.
     */
    private static final class BaseActivityRequestLocationPermissionResultPermissionRequest implements GrantableRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private final PermissionRequestCallback callback;

        private BaseActivityRequestLocationPermissionResultPermissionRequest(BaseActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference<>(target);
            this.callback = callback;
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTLOCATIONPERMISSIONRESULT, REQUEST_REQUESTLOCATIONPERMISSIONRESULT);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void grant() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.requestLocationPermissionResult(callback);
        }
    }

    /**
     * Pending camera request, tied to code 1 in both proceed and the switch case.
     */
    private static final class BaseActivityRequestCameraPermissionResultPermissionRequest implements GrantableRequest {

        private final WeakReference<BaseActivity> weakTarget;

        private final PermissionRequestCallback callback;

        private BaseActivityRequestCameraPermissionResultPermissionRequest(BaseActivity target, PermissionRequestCallback callback) {
            this.weakTarget = new WeakReference<>(target);
            this.callback = callback;
        }

        @Override
        public void proceed() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_REQUESTCAMERAPERMISSIONRESULT, REQUEST_REQUESTCAMERAPERMISSIONRESULT);
        }

        @Override
        public void cancel() {

        }

        @Override
        public void grant() {
            BaseActivity target = weakTarget.get();
            if (target == null) return;
            target.requestCameraPermissionResult(callback);
        }
    }
}
