/*
 * Tests the handwriting pad: ink drawn on it goes to the recogniser, whose candidates fill
 * listview2; the first candidate enters edit_message, and words that begin with it fill listview1.
 * Further tests cover tapping and dragging those rows, the next and clear buttons, the JSON
 * request that Emulator builds from its point buffer, and a reply of another shape. rows reads the
 * button text of the laid-out children, and tap sends a zero-length stroke to the middle of the
 * row that shows a given text.
 */
package com.lanmedex.japandic.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import com.lanmedex.japandic.Emulator;
import com.lanmedex.japandic.Host;
import com.lanmedex.japandic.MainActivity;
import com.lanmedex.japandic.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import cz.msebera.android.httpclient.HttpEntity;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandwritingTest {
  MainActivity main;
  NoteView pad;
  EditText field;
  HorizontalListView suggestions, candidates;

  @Before
  public void start() throws Exception {
    main = Host.startApp();
    Emulator.clearBuff(); // the buffer is the process's: empty it of other tests' strokes
    pad = main.findViewById(R.id.noteView);
    field = main.findViewById(R.id.edit_message);
    suggestions = main.findViewById(R.id.listview1);
    candidates = main.findViewById(R.id.listview2);
  }

  void writeTwoStrokes() {
    // Two strokes give the six two-stroke candidates asserted below, since the recogniser matches
    // by stroke count.
    Host.stroke(pad, 20, 40, 100, 42, 200, 44);
    Host.stroke(pad, 20, 120, 120, 121, 220, 122);
  }

  static List<String> rows(HorizontalListView list) {
    List<String> texts = new ArrayList<>();
    // Only laid-out children are read, so rows scrolled out of the list's bounds are not counted.
    for (int i = 0; i < list.getChildCount(); i++) {
      texts.add(((Button) list.getChildAt(i).findViewById(R.id.clickbutton)).getText().toString());
    }
    return texts;
  }

  static void tap(HorizontalListView list, String text) {
    // For a text that isn't shown, indexOf gives -1, getChildAt gives null and the next line
    // throws.
    View row = list.getChildAt(rows(list).indexOf(text));
    float x = (row.getLeft() + row.getRight()) / 2f;
    // Start and end are the same point at y 10, so the list takes a tap, not a drag.
    Host.stroke(list, x, 10, x, 10);
  }

  @Test
  public void twoStrokesGiveCandidatesTheFirstWordAndItsSuggestions() {
    writeTwoStrokes();
    // Suggestions come after the candidates, so waiting for all three means both rows are filled.
    assertTrue(Host.waitFor(5000, () -> rows(suggestions).size() == 3));
    assertEquals(List.of("二", "人", "入", "八", "十", "力"), rows(candidates));
    assertEquals("二", field.getText().toString());
    assertEquals(List.of("二", "二月", "二人"), rows(suggestions));

    View first = candidates.getChildAt(0);
    // A drag from x 300 to 100 scrolls the row left by about 200 px, so the first child's left
    // edge goes below 0.
    Host.stroke(candidates, 300, 10, 200, 10, 100, 10);
    assertTrue(first.getLeft() < 0);
    // The scroll offset must survive a new layout.
    candidates.requestLayout();
    Host.idle(50);
    assertTrue(candidates.getChildAt(0).getLeft() < 0);
    assertEquals("二", field.getText().toString()); // a drag picks nothing
  }

  @Test
  public void tappingACandidateOrASuggestionAndThePadButtons() throws Exception {
    writeTwoStrokes();
    assertTrue(Host.waitFor(5000, () -> rows(suggestions).size() == 3));

    tap(candidates, "人");
    // Picking 人 replaces the field's word and fetches new suggestions for it.
    assertTrue(Host.waitFor(5000, () -> rows(suggestions).equals(List.of("人", "人口"))));
    assertEquals("人", field.getText().toString());

    // A suggestion replaces the whole word in the field.
    tap(suggestions, "人口");
    Host.idle(20);
    assertEquals("人口", field.getText().toString());

    // One fresh stroke, so the next button has ink to drop.
    Host.stroke(pad, 20, 40, 200, 44);
    // Next adds a space to the field and empties the ink: a request built now holds no strokes.
    main.findViewById(R.id.next_text).performClick();
    Host.idle(20);
    assertEquals("人口 ", field.getText().toString());
    assertEquals(0, new JSONObject(Emulator.getInput(1, 1)).getJSONArray("requests").getJSONObject(0).getJSONArray("ink").length());
    Host.idle(700); // the cleared pad sends nothing
    // The candidates stay those of the earlier two strokes.
    assertEquals(List.of("二", "人", "入", "八", "十", "力"), rows(candidates));

    // Each clear removes the last character: "人口 " loses the space and then 口.
    main.findViewById(R.id.clear_text).performClick();
    main.findViewById(R.id.clear_text).performClick();
    Host.idle(20);
    assertEquals("人", field.getText().toString());
  }

  @Test
  public void gameLibWritesTheRecognisersRequest() throws Exception {
    Emulator.clearBuff();
    // Each stroke is a run of (x, y, time) triples.
    int[][] strokes = {{1, 2, 10, 3, 4, 20}, {5, 6, 30}, {7, 8, 40, 9, 10, 50, 11, 12, 60}};
    for (int[] stroke : strokes) {
      for (int i = 0; i < stroke.length; i += 3) Emulator.addPoint(stroke[i], stroke[i + 1], stroke[i + 2]);
      // The point at (-1000, -1000) ends a stroke, and its time does not reach the ink.
      Emulator.addPoint(-1000, -1000, 99);
    }
    // 320 and 240 become the writing area's width and height.
    JSONObject request = new JSONObject(Emulator.getInput(320, 240));
    assertEquals("enable_pre_space", request.getString("options"));
    JSONObject first = request.getJSONArray("requests").getJSONObject(0);
    assertEquals("ja", first.getString("language"));
    assertEquals(320, first.getJSONObject("writing_guide").getInt("writing_area_width"));
    assertEquals(240, first.getJSONObject("writing_guide").getInt("writing_area_height"));
    // Each stroke turns into three arrays, of x, of y and of time: (1,2,10),(3,4,20) gives
    // [[1,3],[2,4],[10,20]].
    assertEquals(new JSONArray("[[[1,3],[2,4],[10,20]],[[5],[6],[30]],[[7,9,11],[8,10,12],[40,50,60]]]").toString(),
        first.getJSONArray("ink").toString());
    assertTrue(Emulator.getURL().startsWith("https://inputtools.google.com/request?"));
  }

  @Test
  public void aReplyOfAnotherShapeLeavesNoCandidate() {
    writeTwoStrokes();
    assertTrue(Host.waitFor(5000, () -> rows(candidates).size() == 6));
    // This client answers at once on the calling thread, with status 200 and a JSON array whose
    // shape differs from a success reply.
    pad.mHttpClient = new AsyncHttpClient() {
      @Override
      public RequestHandle post(Context context, String url, HttpEntity entity, String contentType,
          ResponseHandlerInterface handler) {
        ((AsyncHttpResponseHandler) handler).onSuccess(200, null, "[\"FAILED_TO_PARSE_REQUEST_BODY\"]".getBytes());
        return null;
      }
    };
    // One more stroke sends a request through the replaced client.
    Host.stroke(pad, 20, 200, 220, 200);
    // That reply must empty the candidate row.
    assertTrue(Host.waitFor(2000, () -> rows(candidates).isEmpty()));
  }
}
