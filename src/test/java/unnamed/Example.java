/*
 * Runs the library the way an app would and prints what it sees instead of asserting. It
 * round-trips a serialized PageSettings through CodedInput and CodedOutput and binds a
 * MenuItemData to a NavigationSubheaderView. It also stores and reads a cookie through
 * WebViewCookieHandler's java.net interface, and moves a cached file into a folder by running the
 * suspend function ResourceLoader.moveAndGetUri to completion.
 */
package unnamed;

import android.app.Application;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.net.URI;
import java.util.Collections;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library in use, as an app would call it. Run with: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();

        // Parse page settings (startOffset 5, endOffset 300, one entry) and write them back.
        byte[] bytes = {0x08, 5, 0x10, (byte) 0xAC, 0x02, 0x3A, 0};
        // In protobuf wire format, tag 0x08 is field 1 as a varint and 0x10 is field 2, so 0xAC
        // 0x02 gives 0x2C + 2 * 128 = 300. 0x3A is field 7, length-delimited, and the 0 after it
        // makes that entry empty.
        PageSettings settings = (PageSettings) PageSettings.LAYOUT.parse(new CodedInput(bytes), null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutput output = CodedOutput.newInstance(out, 16);
        settings.writeTo(output);
        // Flushing before toByteArray pushes any buffered bytes into the stream, so the byte
        // comparison below sees the whole message.
        output.flush();
        System.out.println("PageSettings: start " + settings.startOffset + ", end " + settings.endOffset
                + ", entries " + settings.entries.size() + ", initialized " + settings.isInitialized()
                + ", written back the same: " + java.util.Arrays.equals(bytes, out.toByteArray()));

        // Bind a menu subheader to an item.
        NavigationSubheaderView view = new NavigationSubheaderView(app);
        MenuItemData item = new MenuItemData();
        item.title = "Recent rides";
        view.bind(item);
        System.out.println("Subheader shows: " + view.labelView.getText());

        // Store a cookie through java.net and read it back.
        WebViewCookieHandler cookies = new WebViewCookieHandler();
        URI uri = new URI("https://example.com/");
        // The Set-Cookie entry of the response headers is what put stores, and get then answers
        // the request headers for the same URI.
        cookies.put(uri, Collections.singletonMap("Set-Cookie", Collections.singletonList("session=42")));
        System.out.println("Cookie header: " + cookies.get(uri, Collections.emptyMap()));

        // Move a file into a folder through ResourceLoader (a suspend function, run to its end).
        File source = new File(app.getCacheDir(), "ride.txt");
        Files.write(source.toPath(), "route".getBytes());
        File folder = new File(app.getFilesDir(), "rides");
        folder.mkdirs();
        MoveRequest request = new MoveRequest(new FileRegistry(folder));
        // From Java a suspend function takes its continuation as the last argument. runBlocking
        // supplies one through the lambda, blocks until the move finishes and returns its result.
        Object moved = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> ResourceLoader.Companion.moveAndGetUri(new FileLoader(source), request, continuation));
        System.out.println("Moved to: " + moved + ", source still there: " + source.exists());
    }
}
