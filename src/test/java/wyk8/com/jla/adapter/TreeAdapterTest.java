/*
 * Builds TreeListView straight from NodeResource lists, with sections before their chapter as
 * ChapterActivity orders them, and checks that tapping a chapter row opens and closes its
 * sections. It also checks that setNewData changes a section's score and that its chapter's total
 * follows. The TreeAdapter is unwrapped from the list's header adapter, so its positions are one
 * less than the list's.
 */
package wyk8.com.jla.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import wyk8.com.jla.entity.NodeResource;
import wyk8.com.jla.view.TreeListView;

/** The chapter tree as ChapterActivity builds it: sections first, then their chapter. */
@RunWith(RobolectricTestRunner.class)
public class TreeAdapterTest
{
	@Test
	public void chapterRowOpensAndClosesItsSectionsAndScoresUpdate()
	{
		// Parent id "-1" marks a chapter; the sections name 1001 as their parent and each hold 10,
		// against the chapter's 20.
		TreeListView list = new TreeListView(RuntimeEnvironment.getApplication(), Arrays.asList(
				new NodeResource("1001", "1101", "第一节", "", "0", null, 0, 10),
				new NodeResource("1001", "1102", "第二节", "", "0", null, 0, 10),
				new NodeResource("-1", "1001", "第一章", "", "0", null, 0, 20)));
		TreeAdapter ta = (TreeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// Only the chapter row shows until it is tapped.
		assertEquals(1, ta.getCount());
		// List position 1 is the chapter row below the legend header.
		list.performItemClick(null, 1, 0);
		assertEquals(3, ta.getCount());
		// The sections follow their chapter in the order given, so 1102 is at adapter index 2.
		assertEquals("1102", ta.getNode(2).getCurId());

		list.setNewData("1101", 6, 6);
		assertEquals("6/10", score(ta, 1));
		// Setting 1101 to 6 makes its row 6/10, and the chapter's sum of 6 over its 20 shows the
		// total follows.
		assertEquals("6/20", score(ta, 0));

		list.performItemClick(null, 1, 0);
		assertEquals(1, ta.getCount());
	}

	@Test
	public void chapterWithoutSectionsAndSectionWithoutItsDataAreTappedSafely()
	{
		TreeListView list = new TreeListView(RuntimeEnvironment.getApplication(), Arrays.asList(
				new NodeResource("1001", "1101", "第一节", "", "0", null, 0, 10),
				new NodeResource("-1", "1001", "第一章", "", "0", null, 0, 10),
				new NodeResource("-1", "1002", "第二章", "", "0", null, 0, 0)));
		TreeAdapter ta = (TreeAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// List position 2 is the second chapter, which has no sections, so tapping it adds no
		// rows.
		list.performItemClick(null, 2, 0);
		assertEquals(2, ta.getCount());
		list.performItemClick(null, 1, 0);
		assertEquals("1101", ta.getNode(1).getCurId());
		// After chapter one opens, list position 2 is its section 1101; tapping it shows one toast
		// and starts no exam.
		list.performItemClick(null, 2, 0);
		assertEquals(1, ShadowToast.shownToastCount());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	private static String score(TreeAdapter ta, int position)
	{
		LinearLayout row = (LinearLayout) ta.getView(position, null, null);
		// The score is the fourth child of the row's LinearLayout.
		return ((TextView) row.getChildAt(3)).getText().toString();
	}
}
