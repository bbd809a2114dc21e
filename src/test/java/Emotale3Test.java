/*
 * Tests for the Emotale3 sketch. One test launches it with a real window and waits for a frame.
 * The others build it through sketch(), then drive it by setting Processing's key fields and
 * calling keyPressed(), update() or parseInput() directly. They check the player, the NPC list,
 * the mode, the typed text and each character's emotion state.
 */
import static org.junit.Assert.*;

import org.junit.Test;

import processing.core.PApplet;
import processing.core.PConstants;

/**
 * Runs under Xvfb: a PApplet is an Applet and can't be constructed headless.
 */
public class Emotale3Test {

	/* A sketch as setup() leaves it, without opening a window. */
	Emotale3 sketch() {
		Emotale3 s = new Emotale3();
		// The size must be set before reset(). When launched, the sketch puts the player at
		// 500,300, half of these values.
		s.width = 1000;
		s.height = 600;
		s.reset();
		return s;
	}

	void press(Emotale3 s, int key, int keyCode) {
		// keyCode is passed separately, so type() hands each letter's upper-case form as its code,
		// as Processing reports 'W' for 'w'.
		s.key = (char)key;
		s.keyCode = keyCode;
		s.keyPressed();
	}

	void type(Emotale3 s, String text) {
		// For ":)" this presses ':' and ')', each with itself as code, since neither has an upper
		// case.
		for(int i = 0; i < text.length(); i++) press(s, text.charAt(i), Character.toUpperCase(text.charAt(i)));
	}

	/* Keeps one NPC, its box gap pixels right of the player's, and runs a frame's update. */
	Emotale3.Character neighbour(Emotale3 s, int gap) {
		// The cast is needed because npcs is a raw list. Clearing the others leaves this NPC as
		// the only one update() can pick as target.
		Emotale3.Character npc = (Emotale3.Character)s.npcs.get(0);
		s.npcs.clear();
		s.npcs.add(npc);
		// The player's box is taken as 60 wide, so a gap of 0 makes the edges touch. The keyboard
		// test shows a gap of 10 still counts as near and 11 does not.
		npc.xpos = s.pc.xpos + 60 + gap;
		npc.ypos = s.pc.ypos;
		s.update();
		return npc;
	}

	@Test
	public void startsLikeMainAndDrawsAFrame() throws Exception {
		Emotale3 s = new Emotale3();
		PApplet.runSketch(new String[] { "Emotale3" }, s);
		// Polls every 100 ms, up to 200 times (about 20 seconds), for the first drawn frame.
		for(int i = 0; i < 200 && s.frameCount < 1; i++) Thread.sleep(100);
		assertTrue(s.frameCount >= 1);
		assertEquals(1000, s.width);
		assertEquals(600, s.height);
		assertEquals(500, s.pc.xpos);
		assertEquals(300, s.pc.ypos);
		assertTrue(s.npcs.size() >= 1 && s.npcs.size() <= 7);
		for(Object o : s.npcs) {
			Emotale3.EmoState st = ((Emotale3.Character)o).state;
			assertEquals(60, st.eyes.width);
			assertEquals(60, st.mouth.width);
		}
		assertEquals(60, s.keyboardG.width);
		assertNotNull(s.font);
		// Both the sketch and its window are disposed so the test leaves no frame open.
		s.dispose();
		s.frame.dispose();
	}

	@Test
	public void movesWithArrowsAndWasdOnlyWhileWalking() {
		Emotale3 s = sketch();
		// update() only moves while keyPressed is true. Each step is 3 px: RIGHT takes x from 500
		// to 503 and 'w' takes y from 300 to 297. With MODE 1 the same held key does nothing.
		s.keyPressed = true;
		s.key = PConstants.CODED;
		s.keyCode = PConstants.RIGHT;
		s.update();
		assertEquals(503, s.pc.xpos);
		s.key = 'w';
		s.keyCode = 'W';
		s.update();
		assertEquals(297, s.pc.ypos);
		s.MODE = 1;
		s.update();
		assertEquals(297, s.pc.ypos);
	}

	@Test
	public void keyboardShowsWithin10PxOfAnNpcAndHidesBeyond() {
		Emotale3 s = sketch();
		Emotale3.Character npc = neighbour(s, 10);
		assertTrue(s.showKeyboard);
		assertSame(npc, s.targetC);
		neighbour(s, 11);
		assertFalse(s.showKeyboard);
		assertNull(s.targetC);
	}

	@Test
	public void collisionEdgesAreInclusive() {
		Emotale3 s = sketch();
		Emotale3.Character pc = s.pc;
		pc.updateCharacter();
		// A 10-wide box ending exactly at collX still collides, and one pixel further off does
		// not. The bottom edge at collY + wid works the same way.
		assertTrue(pc.checkColl(pc.collX - 10, pc.collY, 10, 10));
		assertFalse(pc.checkColl(pc.collX - 11, pc.collY, 10, 10));
		assertTrue(pc.checkColl(pc.collX, pc.collY + pc.wid, 10, 10));
		assertFalse(pc.checkColl(pc.collX, pc.collY + pc.wid + 1, 10, 10));
	}

	@Test
	public void enterOpensTheBoxWhereTypingShowsAndBackspaceTrims() {
		Emotale3 s = sketch();
		press(s, '\n', 10);
		assertEquals(1, s.MODE);
		// The coded Shift key (code 16) adds no text.
		press(s, PConstants.CODED, 16);
		type(s, ":)");
		assertEquals(":)", s.workingEmoticon);
		// Code 8 is backspace. A third press on empty text keeps it empty, and later typing is
		// capped at 10 characters.
		press(s, 8, 8);
		assertEquals(":", s.workingEmoticon);
		press(s, 8, 8);
		press(s, 8, 8);
		assertEquals("", s.workingEmoticon);
		type(s, "abcdefghijkl");
		assertEquals("abcdefghij", s.workingEmoticon);
	}

	@Test
	public void submittedEmoticonRaisesTheTargetsEmotionAndRebuildsItsFace() {
		Emotale3 s = sketch();
		Emotale3.Character npc = neighbour(s, 0);
		// The six emotion levels start at 1. ":(" belongs to emotion 1, raising it to 2 so it
		// ranks first.
		npc.setEmoState(0, "", 1, 1, 1, 1, 1, 1);
		Emotale3.EmoState before = npc.state;
		press(s, '\n', 10);
		type(s, ":(");
		press(s, '\n', 10);
		assertEquals(0, s.MODE);
		assertEquals(1, npc.hist.size());
		assertArrayEquals(new int[] { 1, 2, 1, 1, 1, 1 }, npc.state.emotions);
		assertEquals(1, npc.state.first);
		assertNotSame(before.eyes, npc.state.eyes);
		assertEquals(":(", npc.state.userText);
	}

	@Test
	public void rStartsOverWithANewPlayerAndNpcs() {
		Emotale3 s = sketch();
		Emotale3.Character pc = s.pc;
		java.util.ArrayList npcs = s.npcs;
		press(s, 'r', 'R');
		assertNotSame(pc, s.pc);
		assertNotSame(npcs, s.npcs);
		assertTrue(s.npcs.size() >= 1 && s.npcs.size() <= 7);
		for(Object o : s.npcs) {
			Emotale3.Character c = (Emotale3.Character)o;
			// New NPCs lie at least 100 px inside the 1000 by 600 area.
			assertTrue(c.xpos >= 100 && c.xpos < 900 && c.ypos >= 100 && c.ypos < 500);
		}
	}

	@Test
	public void escapeInTheBoxDiscardsTheTextAndKeepsRunning() {
		Emotale3 s = sketch();
		press(s, '\n', 10);
		type(s, "ab");
		press(s, PConstants.ESC, 27);
		assertEquals(0, s.MODE);
		// The key must no longer read ESC, the value Processing acts on to close the sketch.
		assertNotEquals(PConstants.ESC, s.key);
		press(s, '\n', 10);
		assertEquals(1, s.MODE);
		assertEquals("", s.workingEmoticon);
	}

	@Test
	public void eachEmoticonGroupRaisesItsEmotionIgnoringSpaces() {
		// Face e raises emotion e; the spaces inside each face are ignored.
		String[] faces = { ": )", ": (", ">: (", ">: [", ": O", ": {" };
		Emotale3 s = sketch();
		Emotale3.Character npc = neighbour(s, 0);
		for(int e = 0; e < faces.length; e++) {
			npc.setEmoState(0, "", 1, 1, 1, 1, 1, 1);
			s.workingEmoticon = faces[e];
			s.parseInput();
			assertEquals(faces[e], 2, npc.state.emotions[e]);
		}
	}

	@Test
	public void emptyTextNoTargetOrUnknownEmoticonLeaveTheNpcAsItWas() {
		Emotale3 s = sketch();
		Emotale3.Character npc = neighbour(s, 0);
		Emotale3.EmoState before = npc.state;
		s.workingEmoticon = "";
		s.parseInput();
		s.workingEmoticon = ":-|";
		s.parseInput();
		s.workingEmoticon = ":)";
		s.targetC = null;
		s.parseInput();
		assertSame(before, npc.state);
		assertEquals(0, npc.hist.size());
	}

	@Test
	public void faceRanksTheStrongestEmotionsFirst() {
		Emotale3 s = sketch();
		// Levels 2,5,1,4,3,1 rank index 1 (5), then 3 (4), then 4 (3). With four levels tied at 4,
		// three distinct tied indices are chosen.
		s.pc.setEmoState(0, "", 2, 5, 1, 4, 3, 1);
		assertEquals(1, s.pc.state.first);
		assertEquals(3, s.pc.state.second);
		assertEquals(4, s.pc.state.third);
		s.pc.setEmoState(0, "", 1, 4, 4, 1, 4, 4);
		Emotale3.EmoState st = s.pc.state;
		assertTrue(st.first != st.second && st.second != st.third && st.first != st.third);
		assertTrue(st.emotions[st.first] == 4 && st.emotions[st.second] == 4 && st.emotions[st.third] == 4);
	}

	@Test
	public void mouthTakesTheFirstEmotionWhenTheSecondIsThreeWeaker() {
		Emotale3 s = sketch();
		// 5 against 2 is three weaker, so second becomes 0, the first's index. 5 against 3 keeps
		// index 1.
		s.pc.setEmoState(0, "", 5, 2, 1, 1, 1, 1);
		assertEquals(0, s.pc.state.second);
		s.pc.setEmoState(0, "", 5, 3, 1, 1, 1, 1);
		assertEquals(1, s.pc.state.second);
	}
}
