/*
 * Callbacks an end card reports for clicks, closing, load success or failure, showing and
 * skipping.
 */
package endcard;

public interface EndCardListener {

    void onClick(String dest, Boolean show, String dest2);

    void onClose(Boolean show);

    void onLoadFail(Boolean show);

    void onLoadSuccess(Boolean show);

    void onShow(Boolean show, String dest);

    void onSkip();
}
