package org.teldavan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startHost();
	}

	@Test
	public void listsTheGuidesAndOpensOne() throws Exception {
		GuideActivity guides = AppTestSupport.launch(GuideActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GuideActivity.class));
		GridView grid = (GridView) guides.findViewById(R.id.gvMain);
		assertEquals(3, grid.getAdapter().getCount());
		assertTrue(AppTestSupport.texts(guides).toString(), AppTestSupport.texts(guides).contains("Food"));
		grid.getChildAt(0).performClick();
		Intent next = AppTestSupport.nextStarted();
		assertEquals(GuideSubActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("ID"));
	}
}
