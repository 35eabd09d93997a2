/*
 * Checks the main menu activity, which setUp builds fresh after Play.reset(): New and Options
 * start GameBoard and Options, Quit finishes the menu, and the difficulty button stores the choice
 * and shows it.
 */
package com.dalneto.SudokuInfinity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1-4: the main menu. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest
{
	private SudokuInfinity mMenu;

	@Before
	public void setUp()
	{
		Play.reset();
		mMenu = Robolectric.buildActivity(SudokuInfinity.class).setup().get();
	}

	@Test
	public void newOpensTheGameBoard()
	{
		mMenu.findViewById(R.id.main_button_new).performClick();
		// getNextStartedActivity returns the intent the click started, so only the target class is
		// compared; the activity itself isn't run.
		assertEquals(GameBoard.class.getName(), shadowOf(mMenu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void difficultyIsStoredAndShownOnTheButton()
	{
		Button mButton = (Button) mMenu.findViewById(R.id.main_button_difficult);
		// After reset the difficulty reads Easy. Choosing index 2 stores 2, relabels the button
		// Hard and closes the list without any confirm button.
		assertEquals("Difficulty : Easy", mButton.getText().toString());

		mButton.performClick();
		Play.choose(Play.alert(), 2);

		assertEquals(2, Configuration.getDifficulty());
		assertEquals("Difficulty : Hard", mButton.getText().toString());
		assertTrue(shadowOf(Play.alert()).hasBeenDismissed());
	}

	@Test
	public void optionsOpensTheOptionsScreen()
	{
		mMenu.findViewById(R.id.main_button_option).performClick();
		assertEquals(Options.class.getName(), shadowOf(mMenu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void quitClosesTheMenu()
	{
		mMenu.findViewById(R.id.main_button_quit).performClick();
		assertTrue(mMenu.isFinishing());
	}
}
