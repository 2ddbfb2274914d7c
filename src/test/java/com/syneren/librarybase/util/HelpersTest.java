/*
 * Exercises the base library's view-side helpers, each inside a Robolectric FragmentActivity with
 * LitePalApplication as the application. The covered helpers are the pinyin initial-letter lookup,
 * the permission requester that posts a label on MessageBus, the picture picker's camera and
 * gallery launches, the smooth scroll-to-top of a RecyclerView and the print adapter's layout
 * step. The tests share no state beyond the activity field, and each one drives the main looper
 * itself so that posted work runs before it asserts.
 */
package com.syneren.librarybase.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.CancellationSignal;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePalApplication;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.andy.mvvmhabit.bus.MessageBus;

/** The base library's view-side helpers, each through one real use. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LitePalApplication.class)
public class HelpersTest {

    /**
     * JUnit makes a new test instance per method, so each test gets its own activity. setup()
     * drives it through create, start and resume so it can host views and start other activities.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    @Test
    public void initialLetterComesFromThePinyin() {
        // The first character's pinyin gives the letter: 图 reads "tu", so "T".
        assertEquals("T", InitialLetterHelper.getInstance().getInitialLetter("图书馆"));
        // A first character with no pinyin, such as a digit, falls into the "#" bucket.
        assertEquals("#", InitialLetterHelper.getInstance().getInitialLetter("1号楼"));
        // An empty name also yields "#" rather than throwing.
        assertEquals("#", InitialLetterHelper.getInstance().getInitialLetter(""));
    }

    @Test
    public void grantedPermissionPostsTheEvent() {
        // Subscribing before the request matters, because an event posted earlier would not reach
        // this list.
        List<String> events = new ArrayList<>();
        MessageBus.getDefault().toObservable(String.class).subscribe(events::add);
        // Granting CAMERA up front means the requester finds it already held and posts without
        // showing a system dialog.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        PermissionRequester.getInstance().requestPermissionsForActivity(activity, "扫码", Manifest.permission.CAMERA);
        // The post is delivered on the main thread, so the looper must idle before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one event is expected, and it is the label passed in, not the permission name.
        assertEquals(List.of("扫码"), events);
    }

    @Test
    public void pictureHelperOpensCameraAndGalleryForResult() throws InterruptedException {
        ShadowActivity shadow = shadowOf(activity);
        PictureSelectorHelper.getInstance().openCamera(activity);
        // getNextStartedActivityForResult removes the start it returns, so the later call sees
        // only the gallery launch.
        ShadowActivity.IntentForResult camera = shadow.getNextStartedActivityForResult();
        assertEquals(PictureSelectorCameraEmptyActivity.class.getName(), camera.intent.getComponent().getClassName());
        // The request code is pinned because the caller's onActivityResult tells camera from
        // gallery by it.
        assertEquals(909, camera.requestCode);
        Thread.sleep(850); // the picker ignores a second open within 800 ms
        PictureSelectorHelper.getInstance().openGallery(activity);
        ShadowActivity.IntentForResult gallery = shadow.getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), gallery.intent.getComponent().getClassName());
        assertEquals(188, gallery.requestCode);
    }

    @Test
    public void scrollToTopBringsTheFirstRowBack() {
        // Builds a list of 100 rows, each 100 px high, which is tall enough to scroll far past the
        // first screen.
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {};
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }

            @Override
            public int getItemCount() {
                return 100;
            }
        });
        activity.setContentView(list);
        // Both a near offset and a far one are tried. 40 px leaves row 0 partly visible. 5000 px
        // puts row 50 (5000 / 100) at the top. Each round starts from the top that the previous
        // round restored.
        for (int offset : new int[]{40, 5000}) {
            list.scrollBy(0, offset);
            // scrollBy requests a layout, so the looper idles before the helper reads the current
            // position.
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerViewScrollHelper.getInstance().scrollToTop(list);
            // Five seconds of looper time let any smooth-scroll animation run to its end.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            assertEquals(0, manager.findFirstCompletelyVisibleItemPosition());
            // Checking the top edge as well catches a stop with row 0 only partly scrolled in.
            assertEquals(0, list.getChildAt(0).getTop());
        }
    }

    @Test
    public void printLayoutStopsWhenThePrintDialogCancels() {
        // Robolectric has no PDF engine (PdfRenderer, PdfDocument pages), so only the layout step runs here.
        PdfPrintHelper.PdfPrintAdapter adapter = PdfPrintHelper.getInstance().new PdfPrintAdapter(activity, "none.pdf");
        // A4 at 300 dpi with no margins is a complete set of attributes, so nothing but the cancel
        // signal can stop the layout.
        PrintAttributes a4 = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(new PrintAttributes.Resolution("r", "r", 300, 300)).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
        CancellationSignal cancel = new CancellationSignal();
        // The signal is cancelled before onLayout runs, so the adapter must notice it on entry.
        cancel.cancel();
        List<String> results = new ArrayList<>();
        adapter.onLayout(null, a4, cancel, new PrintDocumentAdapter.LayoutResultCallback() {
            @Override
            public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                results.add("finished");
            }

            @Override
            public void onLayoutCancelled() {
                results.add("cancelled");
            }
        }, null);
        // Only the cancel callback may fire: "finished" alone, or both callbacks, fails the test.
        assertEquals(List.of("cancelled"), results);
    }
}
