/*
 * Runs a Processing sketch in which a player face, steered with the arrow or WASD keys, moves
 * among one to seven randomly placed NPC faces. Each face's eyes and mouth images come from six
 * emotion strengths. Each frame, draw() calls update(), which moves the player while keys are held
 * and recomputes every collision box. It also sets targetC to the last NPC in list order whose
 * padded box touches the player's. Enter sets MODE to 1 so keyPressed() collects typed characters,
 * and a second Enter passes them to parseInput(), which matches emoticons and changes the target's
 * emotions through a freshly built EmoState.
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;
import processing.core.PImage;

public class Emotale3 extends PApplet {

	Character pc;
	/**
	 * Raw list that holds only Character objects, so every read casts back to Character.
	 */
	ArrayList npcs;

	/**
	 * Recomputed on every update(): true only while the player touches some NPC, and it decides
	 * whether the keyboard image is drawn.
	 */
	Boolean showKeyboard = false;
	Character cCollided;

	PImage keyboardG;
	/**
	 * Text typed while MODE is 1; keyPressed() caps it at 10 characters and clears it on entering
	 * and leaving typing mode.
	 */
	String workingEmoticon = "";

	PFont font;

	/**
	 * 0 lets the player move and lets Enter start typing; 1 routes keys into workingEmoticon and
	 * update() ignores movement keys.
	 */
	int MODE = 0;

	public void setup() {
		size(1000, 600);
		// size() runs first so width and height already hold the window size when the player is
		// centred.
		pc = new Character("pc");
		npcs = new ArrayList();

		// random(7) yields a float in [0,7), so truncation gives 0 to 6 and one to seven NPCs are
		// made.
		int rando = (int)random(7) + 1;

		for(int n = 0; n < rando; n++) {

			// Keeps NPC centres 100 pixels from each edge: with width 1000, rx falls in 100 to
			// 899.
			int rx = (int)random(width - 200) + 100;
			int ry = (int)random(height - 200) + 100;
			Character c = new Character("npc" + n, rx,ry);
			npcs.add(c);
		}

		keyboardG = loadImage("keyboard.png");
		// Matches the width of a face box (emoSize 4 times 15 = 60 pixels); a height of 0 keeps
		// the image's aspect ratio.
		keyboardG.resize(pc.state.emoSize * 15, 0);

		font = loadFont("Gisha-12.vlw");
	}

	public void update() {

		// This keyPressed is Processing's held-key flag, not the event method, so holding a key
		// moves the player speed pixels on every frame.
		if(keyPressed && MODE == 0) {

			/* NAVIGATION MOTION KEYS -- PC */
			if(key == CODED) {
				// Direction codes for moveCharacter: 0 up, 1 right, 2 down, 3 left.
				if(keyCode == UP) moveCharacter(pc, 0);
				if(keyCode == RIGHT) moveCharacter(pc, 1);
				if(keyCode == DOWN) moveCharacter(pc, 2);
				if(keyCode == LEFT) moveCharacter(pc, 3);
			} else {
				if(key == 'w') moveCharacter(pc, 0);
				if(key == 'd') moveCharacter(pc, 1);
				if(key == 's') moveCharacter(pc, 2);
				if(key == 'a') moveCharacter(pc, 3);
			}
		}

		/* UPDATE PC */
		pc.updateCharacter();

		Boolean collided = false;
		cCollided = null;

		/* UPDATE NPCS */
		for(int i = 0; i < npcs.size(); i++) {
			Character npc = (Character)npcs.get(i);
			// Each NPC's box is refreshed before its check, and the player's was refreshed above,
			// so both sides use this frame's positions.
			npc.updateCharacter();

			// Pads the NPC box by 10 pixels on every side: an NPC box at (540,270) with wid 60 is
			// tested as (530,260) with side 80, so contact starts before the faces meet.
			if(pc.checkColl(npc.collX - 10, npc.collY - 10, npc.wid + 20, npc.wid + 20)) {
				collided = true;
				cCollided = npc;
				// Later matches overwrite earlier ones, so with several overlaps the target is the
				// last NPC in list order.
				targetC = npc;
			}
		}

		/* SHOWING KEYBOARD? */
		if(collided == true) {
			showKeyboard = true;
		} else {
			showKeyboard = false;
			// Leaving every NPC clears the target, and parseInput() then ignores submitted text.
			targetC = null;
		}

	}

	public void draw() {

		// Running update() first means the positions, boxes and target drawn below all belong to
		// this frame.
		update();

		background(30);

		/* DRAW PC */
		pc.drawCharacter();
		noFill();
		stroke(0,255,0);
		// Green outline of the player's collision box; it lines up with the face because
		// drawState() uses the same half-size offset.
		rect(pc.collX, pc.collY, pc.wid, pc.wid);

		/* DRAW NCP */
		for(int i = 0; i < npcs.size(); i++) {
			Character c = (Character)npcs.get(i);
			c.drawCharacter();
			noFill();
			stroke(255,0,0);
		}

		// The keyboard image appears 30 pixels below the player's box only while an NPC is
		// touched.
		if(showKeyboard == true) image(keyboardG, pc.collX , pc.collY + pc.wid + 30);

		if(MODE == 1) {
			fill(255);
			stroke(0);
			// A 20-pixel-high input box sits 5 pixels under the player's box; the text baseline at
			// +19 keeps the text inside it.
			rect(pc.collX,pc.collY + pc.wid + 5, pc.wid, 20);
			fill(0);
			textFont(font); 
			text(workingEmoticon, pc.collX + 4, pc.collY + pc.wid + 19);
		}

	}

	/* pc, up, right, down, left */
	public void moveCharacter(Character c, int dir) {
		// Each call moves speed pixels without clamping, so a character can walk off the window; a
		// dir outside 0 to 3 leaves it in place.
		if(dir == 0) c.ypos -= c.speed;
		if(dir == 1) c.xpos += c.speed;
		if(dir == 2) c.ypos += c.speed;
		if(dir == 3) c.xpos -= c.speed;
	}

	/**
	 * Rebuilds the player and a new random set of one to seven NPCs as setup() does, but keeps the
	 * keyboard image, font and MODE; targetC is recomputed on the next update().
	 */
	public void reset() {
		pc = new Character("pc");
		npcs = new ArrayList();

		int rando = (int)random(7) + 1;

		for(int n = 0; n < rando; n++) {

			int rx = (int)random(width - 200) + 100;
			int ry = (int)random(height - 200) + 100;
			Character c = new Character("npc" + n, rx,ry);
			npcs.add(c);
		}
	}

	/**
	 * Processing calls this once per key event, unlike the held-key check in update(), so mode
	 * switches and typed characters happen once per press.
	 */
	public void keyPressed() {
	  
		if(MODE == 0) {
		  
			if(key == 'r') {
				reset();
			}

			/* PLAYER HAS CLICKED TO TYPE EMOTICON WITH ENTER */
			if(keyCode == ENTER) {
				// The MODE 1 branch is an else-if, so this same Enter is not also treated as a
				// submit.
				MODE = 1;
				workingEmoticon = "";
			}
		
		} else if(MODE == 1) {
		  
			// Enter or Return submits the text. Escape discards it.
			if(keyCode == ENTER || keyCode == RETURN) {
		  
				// Parsing runs before the text is cleared because parseInput() reads
				// workingEmoticon and stores it as the new state's userText.
				parseInput();
		  
				MODE = 0;
				workingEmoticon = "";
		  
			}
		  
			if(keyCode == ESC) {
			MODE = 0;
			workingEmoticon = "";
			// Processing quits when key still reads as ESC after keyPressed returns.
			key = 0;
			}
		  
			// Backspace only trims when there is text. Other keys are appended unless they are
			// coded keys, Shift, Backspace or Enter, and the text is capped at 10 characters.
			if(keyCode == BACKSPACE && !workingEmoticon.isEmpty()) {
			println("BACKSPACE");
			// Drops the last character, so ":-)" becomes ":-".
			workingEmoticon = workingEmoticon.substring( 0, workingEmoticon.length() - 1);
		  
			} else if(key != CODED && key != SHIFT && keyCode != SHIFT && key != ENTER && keyCode != ENTER && keyCode != BACKSPACE && workingEmoticon.length() < 10) {
			println("appending key " + key);
			workingEmoticon = workingEmoticon + key;
			}
		}
  
	}

	/**
	 * A face with a centre position, a speed and a current EmoState; its square collision box
	 * comes from the state's emoSize and is only current after updateCharacter() runs.
	 */
	class Character {

		String name = "";
		EmoState state;

		/**
		 * Snapshots of earlier states, one added by saveState() before each emotion change.
		 */
		ArrayList hist;

		int xpos;
		int ypos;
		int speed;

		/**
		 * Top-left corner of the square box of side wid; all three are written only by
		 * updateCharacter().
		 */
		int collX;
		int collY;
		int wid;

		Character(String rname) {
			state = new EmoState();
			hist = new ArrayList();
			xpos = width / 2;
			ypos = height / 2;
			speed = 3;
			name = rname;
		}

		Character(String rname, int rx, int ry) {
			state = new EmoState();
			hist = new ArrayList();
			xpos = width / 2;
			ypos = height / 2;
			speed = 3;
			name = rname;
    
			// The character first starts centred like the one-argument constructor, and the given
			// position then replaces that.
			xpos = rx;
			ypos = ry;
		}

		public void saveState() {
			// Stores a copy with its own emotions array, so later in-place edits to state.emotions
			// leave the snapshot unchanged.
			hist.add(state.copyCurrState());
		}

		public void setEmoState(EmoState n) {
			// Keeps a copy rather than n itself; the copy shares n's eyes and mouth image objects.
			state = n.copyCurrState();
		}

		public void setEmoState(int id, String tx, int a, int b, int c, int d, int e, int f) {
			EmoState n = new EmoState(id, tx, a,b,c,d,e,f);
			setEmoState(n);
		}

		public void updateCharacter() {
			// With emoSize 4 and a centre at (500,300), wid is 60 and the box corner is (470,270).
			wid = 15 * state.emoSize;
			collX = xpos - (state.emoSize * 15) / 2;
			collY = ypos - (state.emoSize * 15) / 2;
		}

		public void drawCharacter() {
			state.drawState(xpos, ypos);
		}

		/**
		 * Inclusive overlap test between this square box and the given rectangle, so boxes sharing
		 * only an edge collide: an own box spanning 470 to 530 and a rectangle starting at tx 530
		 * pass because 530 <= 530.
		 */
		public Boolean checkColl(int tx, int ty, int tw, int th) {
			if( tx + tw >= collX &&
			tx <= collX + (wid) &&
			ty + th >= collY &&
			ty <= collY + (wid) ) return true;
			else return false;
		}

	}

	/* EmoState -- a single emotional state for a character */
	class EmoState {

		/**
		 * parseInput() keeps id when rebuilding a state and stores the typed text as userText.
		 */
		int id = -1;
		String userText = "";

		/**
		 * Face width in pixels is emoSize * 15, which is 60 by default.
		 */
		int emoSize = 4;

		/**
		 * Six strengths indexed 0 happy, 1 sad, 2 angry, 3 disgusted, 4 surprised, 5 afraid,
		 * matching loadImages() and the groups in parseInput(). Each must stay within 0..5 because
		 * configureFace() uses it as a list index.
		 */
		int[] emotions;
		/**
		 * Indexes of the strongest, second and third emotions; -1 means unranked.
		 */
		int first = -1;
		int second = -1;
		int third = -1;

		PImage eyes = null;
		PImage mouth = null;

		EmoState() {
			emotions = new int[6];
			randomEmotion();
		}

		EmoState(int rid) {
			emotions = new int[6];
			setEmoID(rid, "");
			randomEmotion();
		}

		EmoState(int rid, String rtext, int a, int b, int c, int d, int e, int f) {
			emotions = new int[6];
			setEmoID(rid, rtext);
			setEmotion(a,b,c,d,e,f);
		}

		/**
		 * setEmotion() loads images from files first, and the given images then replace them;
		 * copyCurrState() relies on this to carry the source's images over.
		 */
		EmoState(int rid, String rtext, int a, int b, int c, int d, int e, int f, PImage rimgA, PImage rimgB) {
			emotions = new int[6];
			setEmoID(rid, rtext);
			setEmotion(a,b,c,d,e,f);
			setImages(rimgA, rimgB);
		}

		public void randomEmotion() {

			// randomMax is 1 to 5 and each emotion gets 1 to randomMax, so randomMax 3 gives
			// values 1, 2 or 3.
			int randomMax = (int)random(5) + 1;
			println("RANDOM arbitrary max emotion strength: " + randomMax);

			for(int i = 0; i < emotions.length; i++) {
				emotions[i] = (int)random(randomMax) + 1;
				println("emotion " + i + " set to " + emotions[i]);
			}

			/* FIGURE OUT THE FIRST THREE BEST EMOTIONS */
			configureFace();

		}

		/**
		 * Ranks emotions by bucketing indexes by value, then walking from value 5 down and taking
		 * up to three indexes per value in random order. Only ranks still at -1 are filled, so a
		 * fresh EmoState ranks fully, while a second call on the same object keeps its old ranks.
		 */
		public void configureFace() {

			/* FIND 1TH, 2ND, and 3RD HIGHEST EMOTIONS */
			ArrayList[] eLists = new ArrayList[emotions.length];

			for(int i = 0; i < eLists.length; i++) {
				eLists[i] = new ArrayList();
			}

			/* LOAD HISTOGRAM BY LISTS OF EMOTION VALUES -- EMOTION INDEXES ADDED */
			for(int i = 0; i < emotions.length; i++) {
				// Bucket i collects every emotion index whose strength is i; a strength outside
				// 0..5 would index past this array.
				eLists[emotions[i]].add(i);
			}

			/* SELECT THE THREE *BEST* EMOTIONS FROM THIS HISTOGRAM
			*
			*  Iterate through all values from the *largest* down -- we want
			*  the *value* as well as the index of the emotion!
			*
			*  1) if there are >= 3 emotion entries, pick three of those at random
			*  2) if there are == 2, take both in random order
			*  3) if there are == 1, just add this state to the list and move on to the next value
			*  4) if there are 0, just move on to the next value
			*/
			for(int i = eLists.length - 1; i >= 0; i--) {

				// Example: emotions {5,2,2,1,1,1} give first 0 from value 5, then indexes 1 and 2
				// in random order as second and third, and the value 1 bucket finds every rank
				// already set.
				int[] keep = new int[3];
				keep[0] = keep[1] = keep[2] = -1;

				/* 3+ EMOTIONS FOUND WITH THIS VALUE -- PICK THREE AT RANDOM */
				if(eLists[i].size() >= 3) {

					for(int j = 0; j < 3; j++) {
						// Truncating random(size) always gives a valid index, and removing the
						// pick keeps it from being chosen twice.
						int picked = (int)random(eLists[i].size());

						keep[j] = (Integer)eLists[i].get(picked);
						eLists[i].remove(picked);
					}

				/* ONLY 2 EMOTIONS FOUND WITH THIS VALUE -- PICK BOTH */	
				} else if(eLists[i].size() == 2) {

					for(int j = 0; j < 2; j++) {
						int picked = (int)random(eLists[i].size());

						keep[j] = (Integer)eLists[i].get(picked);
						eLists[i].remove(picked);
					}

				} else if(eLists[i].size() == 1) {
					keep[0] = (Integer)eLists[i].get(0);
				}

				for(int k = 0; k < keep.length; k++) {
					// Each kept index goes to the first unset rank, so a single bucket can fill
					// several ranks.
					if(first == -1 && keep[k] != -1) {
						first = keep[k];
						println("set first rank " + k + ": " + keep[k] + " at value " + emotions[keep[k]]);
					} else if(second == -1 && keep[k] != -1) {
						second = keep[k];
						println("set second rank " + k + ": " + keep[k] + " at value " + emotions[keep[k]]);
					} else if(third == -1 && keep[k] != -1) {
						third = keep[k];
						println("set third rank " + k + ": " + keep[k] + " at value " + emotions[keep[k]]);
					}
				}

			}

			/* LOAD AND SET THE CORRECT FILES */
			loadImages();

		}

		/**
		 * Builds file names from first for the eyes and second for the mouth, so both must already
		 * be ranked.
		 */
		public void loadImages() {

			/* LOAD AND SET CORRECT FILES */
			String eyesStr =  "eyes_";
			String mouthStr = "mouth_";

			/* SET SECOND TO FIRST IF NECESSARY! */
			if(emotions[first] > 2) {
				// A dominant emotion takes over the mouth: first at 5 and second at 2 differ by 3,
				// so the mouth uses the first emotion. This overwrites second itself.
				if(emotions[first] - emotions[second] >= 3) {
					println("-- Replacing sec emotion (" + emotions[second] + ") with the first");
					second = first;
				}
			}

			switch(first) {
				case 0: eyesStr += "happy"; break;
				case 1: eyesStr += "sad"; break;
				case 2: eyesStr += "angry"; break;
				case 3: eyesStr += "disgusted"; break;
				case 4: eyesStr += "surprised"; break;
				case 5: eyesStr += "afraid"; break;
			}

			switch(second) {
				case 0: mouthStr += "happy"; break;
				case 1: mouthStr += "sad"; break;
				case 2: mouthStr += "angry"; break;
				case 3: mouthStr += "disgusted"; break;
				case 4: mouthStr += "surprised"; break;
				case 5: mouthStr += "afraid"; break;
			}

			// First 0 at strength 4 yields eyes_happy_4.
			eyesStr += "_" + emotions[first];
			mouthStr += "_" + emotions[second];

			/* LOAD AND SET EOM */
			println("LOADING: " + eyesStr + ".png");
			println("LOADING: " + mouthStr + ".png");

			setImages(loadImage(eyesStr + ".png"), loadImage(mouthStr + ".png"));

		}

		public void setImages(PImage rimgA, PImage rimgB) {
			eyes = rimgA;
			// resize changes the image object itself, so any state sharing that object sees the
			// new size too.
			eyes.resize(emoSize * 15, 0);
			mouth = rimgB;
			mouth.resize(emoSize * 15, 0);
		}

		public void setEmotion(int a, int b, int c, int d, int e, int f) {
			emotions[0] = a;
			emotions[1] = b;
			emotions[2] = c;
			emotions[3] = d;
			emotions[4] = e;
			emotions[5] = f;
			// Ranks and images are recomputed here, subject to configureFace() filling only unset
			// ranks.
			configureFace();
		}

		public void setEmoID(int rid, String rtext) {
			id = rid;
			userText = rtext;
		}

		public void resize(int esz) {
			emoSize = esz;
			// Reloads the images at the new width and keeps the existing ranks.
			loadImages();
		}

		public void drawState(int xpos, int ypos) {
			// Uses the same half-size offset as updateCharacter(), so the eyes start at the
			// collision box corner and the mouth sits directly below them.
			int xOff = xpos - (emoSize * 15) / 2;
			int yOff = ypos - (emoSize * 15) / 2;

			if(eyes != null) image(eyes, xOff, yOff);
			if(mouth != null) image(mouth, xOff, yOff + eyes.height);
		}

		public EmoState copyCurrState() {
			// The copy gets a new emotions array and re-ranks itself, then takes this state's eyes
			// and mouth objects in place of the images it just loaded.
			return new EmoState(id, userText, emotions[0], emotions[1], emotions[2], emotions[3], emotions[4],
			emotions[5], eyes, mouth);
		}

	}

	/**
	 * NPC the player touches, set every frame by update(); null when none, which makes
	 * parseInput() do nothing.
	 */
	Character targetC = null;

	/**
	 * Strips spaces, matches the remaining text exactly against fixed emoticon groups, and on a
	 * match raises that emotion of targetC, randomly lowers others, and gives the target a freshly
	 * built state.
	 */
	public void parseInput() {
  
		println("parsing... " + workingEmoticon);
  
		if(workingEmoticon != "" && targetC != null) {  
			int emotion = -1;
			String cleanInput = "";
  
			/* REMOVE SPACES! */
			for(int i = 0; i < workingEmoticon.length(); i++) {
			char t = workingEmoticon.charAt(i);
			// Input ": - )" becomes ":-)".
			if(t != ' ' && t != CODED) cleanInput = cleanInput + t;
			}
  
			println("Trimmed input at length " + cleanInput.length() + ": " + cleanInput);
  
			/* 0 -- HAPPY EMOTICONS */
			if( cleanInput.compareTo(":)") == 0 ||
			cleanInput.compareTo("=)") == 0 ||
			cleanInput.compareTo(":D") == 0 ||
			cleanInput.compareTo("=D") == 0 ||
			cleanInput.compareTo("(:") == 0 ||
			cleanInput.compareTo("(=") == 0 ||
			cleanInput.compareTo("C:") == 0 ||
			cleanInput.compareTo("C=") == 0 ||
			cleanInput.compareTo("^.^") == 0 ||
			cleanInput.compareTo("^_^") == 0 ||
			cleanInput.compareTo(":P") == 0 ||
			  
			/* EMOTICON WITH NOSES */
			cleanInput.compareTo(":-)") == 0 ||
			cleanInput.compareTo("=-)") == 0 ||
			cleanInput.compareTo(":-D") == 0 ||
			cleanInput.compareTo("=-D") == 0 ||
			cleanInput.compareTo("(-:") == 0 ||
			cleanInput.compareTo("(-=") == 0 ||
			cleanInput.compareTo("C-:") == 0 ||
			cleanInput.compareTo("C-=") == 0 ||	
			cleanInput.compareTo(":-P") == 0 ) {
  
				// compareTo returning 0 means the strings are equal, case included; the first
				// group that matches sets the emotion.
				emotion = 0;
  
			/* SAD EMOTICONS */
			} else if(cleanInput.compareTo(":(") == 0 ||
			cleanInput.compareTo("=(") == 0 ||
			cleanInput.compareTo("D=") == 0 ||
			cleanInput.compareTo("D:") == 0 ||
			cleanInput.compareTo("):") == 0 ||
			cleanInput.compareTo(")=") == 0 ||
			cleanInput.compareTo("T.T") == 0 ||
  
			/* CRY */
			cleanInput.compareTo(":'(") == 0 ||
			cleanInput.compareTo("='(") == 0 ||
			cleanInput.compareTo("D'=") == 0 ||
			cleanInput.compareTo("D':") == 0 ||
			cleanInput.compareTo(")':") == 0 ||
			cleanInput.compareTo(")'=") == 0 ||
			  
			/* CRY (COMMA) */
			cleanInput.compareTo(":,(") == 0 ||
			cleanInput.compareTo("=,(") == 0 ||
			cleanInput.compareTo("D,=") == 0 ||
			cleanInput.compareTo("D,:") == 0 ||
			cleanInput.compareTo("),:") == 0 ||
			cleanInput.compareTo("),=") == 0 ||
  
			/* CRY (PERIOD) */
			cleanInput.compareTo(":.(") == 0 ||
			cleanInput.compareTo("=.(") == 0 ||
			cleanInput.compareTo("D.=") == 0 ||
			cleanInput.compareTo("D.:") == 0 ||
			cleanInput.compareTo(").:") == 0 ||
			cleanInput.compareTo(").=") == 0 ||
  
			/* MID-EMOTICONS */
			cleanInput.compareTo(":-(") == 0 ||
			cleanInput.compareTo("=-(") == 0 ||
			cleanInput.compareTo("D-=") == 0 ||
			cleanInput.compareTo("D-:") == 0 ||
			cleanInput.compareTo(")-:") == 0 ||
			cleanInput.compareTo(")-=") == 0 ) {
  
				emotion = 1;
  
			/* ANGRY EMOTICONS */
			} else if(cleanInput.compareTo(">=(") == 0 ||
			cleanInput.compareTo(">=O") == 0 ||
			cleanInput.compareTo(">=o") == 0 ||
			cleanInput.compareTo("O=<") == 0 ||
			cleanInput.compareTo(")=<") == 0 ||
  
			/* NOSES */
			cleanInput.compareTo(">=-(") == 0 ||
			cleanInput.compareTo(">=-O") == 0 ||
			cleanInput.compareTo(">=-o") == 0 ||
			cleanInput.compareTo("O-=<") == 0 ||
			cleanInput.compareTo(")-=<") == 0 ||
  
			/* EYES */
			cleanInput.compareTo(">:(") == 0 ||
			cleanInput.compareTo(">:O") == 0 ||
			cleanInput.compareTo(">:o") == 0 ||
			cleanInput.compareTo("O:<") == 0 ||
			cleanInput.compareTo("):<") == 0 ||
  
			/* NOSES + EYES */
			cleanInput.compareTo(">:-(") == 0 ||
			cleanInput.compareTo(">:-O") == 0 ||
			cleanInput.compareTo(">:-o") == 0 ||
			cleanInput.compareTo("O-:<") == 0 ||
			cleanInput.compareTo(")-:<") == 0  ) {
  
				emotion = 2;
  
			  
			/* DISGUSTED EMOTICONS -- DUCK LIPS! */
			} else if(cleanInput.compareTo(">=[") == 0 ||
			cleanInput.compareTo(">=C") == 0 ||
			cleanInput.compareTo("D=<") == 0 ||
  
			/* EYES */
			cleanInput.compareTo(">:[") == 0 ||
			cleanInput.compareTo("]=<") == 0 ||
			cleanInput.compareTo("]:<") == 0 ||
  
			/* EYES ONLY */
			cleanInput.compareTo(">:C") == 0 || 
			cleanInput.compareTo("D:<") == 0 || 
			cleanInput.compareTo("o_O") == 0 || 
			cleanInput.compareTo("O_o") == 0 || 
			cleanInput.compareTo(":<") == 0 || 
			cleanInput.compareTo(">:") == 0 || 
			cleanInput.compareTo("=<") == 0 || 
			cleanInput.compareTo(">=") == 0 || 
  
			/* NOSES */
			cleanInput.compareTo(">=-[") == 0 ||
			cleanInput.compareTo(">=-C") == 0 ||
			cleanInput.compareTo("D-=<") == 0 ||
  
			/* EYES + NOSES */
			cleanInput.compareTo(">:-[") == 0 ||
			cleanInput.compareTo("]-=<") == 0 ||
			cleanInput.compareTo("]-:<") == 0 ||
  
			/* EYES ONLY */
			cleanInput.compareTo(">:-C") == 0 || 
			cleanInput.compareTo("D-:<") == 0 ||
  
			/* ...AND NOSES */
			cleanInput.compareTo(":-<") == 0 || 
			cleanInput.compareTo(">-:") == 0 || 
			cleanInput.compareTo("=-<") == 0 || 
			cleanInput.compareTo(">-=") == 0 ) { 
  
				emotion = 3;
  
			/* SURPRISED EMOTICONS */
			} else if(cleanInput.compareTo(":O") == 0 ||
			cleanInput.compareTo("=O") == 0 ||
			cleanInput.compareTo(":0") == 0 ||
			cleanInput.compareTo("=0") == 0 ||
			cleanInput.compareTo(":o") == 0 ||
			cleanInput.compareTo("=o") == 0 ||
  
			/* SPECIAL EYE-ONLY CASES */
			cleanInput.compareTo("o.o") == 0 ||
			cleanInput.compareTo("O.O") == 0 ||
			cleanInput.compareTo("O:") == 0 ||
			cleanInput.compareTo("O=") == 0 ||
			cleanInput.compareTo("0:") == 0 ||
			cleanInput.compareTo("0=") == 0 ||
			cleanInput.compareTo("o:") == 0 ||
			cleanInput.compareTo("o=") == 0 ||
  
			/* EMOTIONS W/NOSES */
			cleanInput.compareTo(":-O") == 0 ||
			cleanInput.compareTo("=-O") == 0 ||
			cleanInput.compareTo(":-0") == 0 ||
			cleanInput.compareTo("=-0") == 0 ||
			cleanInput.compareTo(":-o") == 0 ||
			cleanInput.compareTo("=-o") == 0 ||
  
			/* SPECIAL EYE-ONLY CASES */
			cleanInput.compareTo("O-:") == 0 ||
			cleanInput.compareTo("O-=") == 0 ||
			cleanInput.compareTo("0-:") == 0 ||
			cleanInput.compareTo("0-=") == 0 ||
			cleanInput.compareTo("o-:") == 0 ||
			cleanInput.compareTo("o-=") == 0 ) {

				emotion = 4;
  
			/* AFRAID EMOTICONS */
			} else if(cleanInput.compareTo("={") == 0 ||
			cleanInput.compareTo("}=") == 0 ||
			cleanInput.compareTo("<.<") == 0 ||
			cleanInput.compareTo(">.>") == 0 ||
			cleanInput.compareTo(":{") == 0 ||
			cleanInput.compareTo("}:") == 0 ||
  
			/* EYE ONLY */
			cleanInput.compareTo("X.X") == 0 ||
			cleanInput.compareTo("x.x") == 0 ||
			cleanInput.compareTo("o_o") == 0 ||
			cleanInput.compareTo("X_X") == 0 ||
			cleanInput.compareTo("x_x") == 0 ||
  
			/* MID-NOSE */
			cleanInput.compareTo("=-{") == 0 ||
			cleanInput.compareTo("}-=") == 0 ||
			cleanInput.compareTo(":-{") == 0 ||
			cleanInput.compareTo("}-:") == 0 ) {
  
				emotion = 5;
  
			}
  
   
			/* APPLY EMOTIONAL CHANGES! */
			if(emotion != -1) {

				println("EMOTION DETECTED: " + emotion);
	    
				// The snapshot is taken before the in-place edits below, so hist holds the state
				// as it was before the change.
				targetC.saveState();
	    
				// The changed values then go into a new EmoState so a fresh ranking picks new
				// images; the unstripped text becomes its userText.
				for(int i = 0; i < targetC.state.emotions.length; i++) {
		  
					// The matched emotion rises by one, capped at 5.
					if(i == emotion && targetC.state.emotions[i] < 5) {
						println("++ to emotion " + i + " for a total of " + (targetC.state.emotions[i] + 1));
						targetC.state.emotions[i] = targetC.state.emotions[i] + 1;
		  
					} else if(i != emotion && targetC.state.emotions[i] > 1) {
		    
						// Truncated random(2) is 0 or 1, so each other emotion above 1 drops by
						// one with even odds and never below 1. A sad match on {2,4,1,3,1,5}
						// raises index 1 to 5, leaves indexes 2 and 4 at 1, and may lower indexes
						// 0, 3 and 5.
						int randomDec = (int)random(2) + 1;
						if(randomDec == 1) {
							targetC.state.emotions[i] = targetC.state.emotions[i] - 1;
							println("RANDOM -- to emotion " + i + " for a total of " + (targetC.state.emotions[i] + 1));
						} else {
							println("NO -- to emotion " + i + " for a total of " + (targetC.state.emotions[i] + 1));
						}
					}
				}
	    
				/* SET CHARACTER TO TRANSFORM */
				targetC.setEmoState(targetC.state.id, workingEmoticon,
				targetC.state.emotions[0],targetC.state.emotions[1],targetC.state.emotions[2],targetC.state.emotions[3],targetC.state.emotions[4],targetC.state.emotions[5]);
	    
	    
			} else {
				println("EMOTIONMISSED" + workingEmoticon.compareTo(":)") + "!!!!!!!!!!!!!");	  
			}
		} 
	}


	/**
	 * Starts the sketch by class name and passes any command-line arguments after it to
	 * PApplet.main.
	 */
	public static void main(String args[]) {
		String[] appletArgs = new String[] { "Emotale3" };
		if (args != null) {
		PApplet.main(concat(appletArgs, args));
		} else {
		PApplet.main(appletArgs);
		}
	}

}
