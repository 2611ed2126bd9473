// Stand-in for the PermissionsDispatcher runtime (permissions.dispatcher.GrantableRequest):
// a permission request kept while the system asks the user, run by grant() once it is answered yes.
package permissions.dispatcher;

public interface GrantableRequest {

    /** Asks the system for the permissions again. */
    void proceed();

    /** Gives the request up. */
    void cancel();

    /** Runs the guarded action: every permission was granted. */
    void grant();
}
