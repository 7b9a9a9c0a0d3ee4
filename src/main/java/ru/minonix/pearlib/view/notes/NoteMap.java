/*
 * Loads a text asset named after the instrument into a per-string table of cells, each holding a
 * note number and the x and y of one position, then answers position queries on that table. The
 * asset's first line gives base width, base height, string count and an optional octave count, the
 * second gives hit margins, and each further line describes one string. Build instances through
 * create so the InstrumentSource is attached before getSkinResId or getPatch is called. Once
 * scaleTo has run, findNoteAt, alignNotes, groupChords and findEquivalents all work in screen
 * coordinates.
 */
package ru.minonix.pearlib.view.notes;

import android.content.Context;
import android.graphics.Rect;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ru.minonix.pearlib.view.NoteSelection;
import ru.music.midi.sound.Patch;
import ru.music.midi.theory.NoteName;
import ru.music.midi.theory.Notes;
import ru.music.midi.theory.Octave;

public final class NoteMap {
	private InstrumentSource source;
	private int octaves = 1;

	/**
	 * Both extremes start at sentinels so the first parsed note sets them, and they keep these
	 * values if no position is parsed.
	 */
	private int minNote = Integer.MAX_VALUE;
	private int maxNote = Integer.MIN_VALUE;
	/**
	 * Indexed [string][cell], where each cell is {note number, x, y}.
	 */
	private int[][][] noteTable;
	private int stringCount;
	/**
	 * Hit-box extents around a cell centre (left, top, right, bottom), multiplied by display
	 * density at load time.
	 */
	private Rect margins;
	/**
	 * Coordinate space of the asset, also used as the x shift between repeated octaves.
	 */
	private int baseWidth;
	private int baseHeight;

	private boolean scaled = false;
	private Context context;
	private String instrumentName;
	private String skin;

	private NoteMap(String instrumentName, Context context) {
		this.instrumentName = instrumentName;
		this.context = context;
		load();
	}

	/**
	 * Returns a flat list in which each consecutive run of beatLength entries is one voicing. With
	 * one note, each string contributes at most its first cell of that pitch. With several notes
	 * on several strings, successive strings take successive notes, a string lacking the current
	 * note is skipped, and after a complete voicing the next one starts on the string that held
	 * its last note. On a single string, one ordered pass over the cells is made.
	 */
	private ArrayList<NoteSelection> matchNotes(int beatLength, NoteSelection... notes) {
		ArrayList<NoteSelection> sequence = new ArrayList<>();
		int stringIndex = 0;
		int noteIndex = 0;
		while (stringIndex < stringCount && noteIndex < beatLength) {
			int[][] cells = noteTable[stringIndex];
			int k = 0;
			while (k < cells.length) {

				int[] row = cells[k];
				if (row[0] != notes[noteIndex].getNote()) {
					k++;
					continue;
				}
				NoteSelection selectedNote = new NoteSelection();

				selectedNote.setX(row[1]);
				selectedNote.setY(row[2]);
				selectedNote.setStringIndex(stringIndex);
				selectedNote.setNote(row[0]);
				sequence.add(selectedNote);
				noteIndex++;
				// Breaking here limits each string to one cell per visit, except on a single
				// string, where the scan goes on for the next note.
				if (stringCount > 1 || noteIndex >= beatLength) {
					break;
				}
				// on a single string the same cell is compared with the next note
			}

			if (beatLength == 1) {
				stringIndex++;
			} else {
				if (stringCount == 1) {
					return sequence;
				}
				// noteIndex is kept across strings so one chord spans successive strings; it is
				// reset only after a voicing completes.
				if (noteIndex != beatLength) {
					stringIndex++;
					continue;
				}
			}
			noteIndex = 0;
		}
		return sequence;
	}

	/**
	 * The source is attached only after the constructor has loaded the asset, so load must not use
	 * it.
	 */
	public static synchronized NoteMap create(String instrumentName,
			Context context, InstrumentSource source) {
		NoteMap map = new NoteMap(instrumentName, context);
		map.source = source;
		return map;
	}

	/**
	 * Only IOException is caught and logged, which leaves the table partly filled; a malformed
	 * number or note name, or a missing header line, throws out of the constructor.
	 */
	private void load() {
		BufferedReader reader = null;
		try {
			InputStream is = context.getAssets().open(instrumentName);
			reader = new BufferedReader(new InputStreamReader(is));
			String line;

			if ("guitar".equals(instrumentName)) {
				skin = Settings.getGuitarSkin(context);
			}

			line = reader.readLine();
			// Example header 2000x300x6x2 gives width 2000, height 300, six strings and two
			// octaves.
			String sizes[] = line.split("x");
			baseWidth = Integer.valueOf(sizes[0]);
			baseHeight = Integer.valueOf(sizes[1]);
			stringCount = Integer.valueOf(sizes[2]);

			if (sizes.length > 3) {
				octaves = Integer.valueOf(sizes[3]);
			}

			Log.d("InstrumentNoteMap", "Base width: " + baseWidth);
			Log.d("InstrumentNoteMap", "Base height: " + baseHeight);
			Log.d("InstrumentNoteMap", "Strings count: " + stringCount);

			line = reader.readLine();
			sizes = line.split("x");
			margins = new Rect(Integer.valueOf(sizes[0]),
					Integer.valueOf(sizes[1]), Integer.valueOf(sizes[2]),
					Integer.valueOf(sizes[3]));

			float density = context.getResources().getDisplayMetrics().density;
			// Compound assignment truncates, so a margin of 10 at density 1.5 becomes 15 and one
			// of 7 becomes 10.
			margins.bottom *= density;
			margins.left *= density;
			margins.right *= density;
			margins.top *= density;

			noteTable = new int[stringCount][][];

			Pattern pattern = Pattern.compile("\\(([0-9]+)\\;([0-9]+)\\)");

			int stringIndex = 0;
			while ((line = reader.readLine()) != null) {
				String parts[] = line.split(":");
				String header[] = parts[0].split(",");
				NoteName noteName = NoteName.valueOf(header[0]);
				// The header holds note name, octave and position count, and the octave number
				// plus one selects the Octave constant.
				int note = Notes.toNumber(Octave.valueOf(String.format("OCTAVE_%d",
						Integer.valueOf(header[1]) + 1)), noteName);
				int positionCount = Integer.valueOf(header[2]);
				int[][] entries = new int[octaves * positionCount][3];
				Matcher matcher = pattern.matcher(parts[1]);
				for (int position = 0; position < positionCount; position++) {
					if (matcher.find()) {

						if (note < minNote) {
							minNote = note;
						}

						if (note > maxNote) {
							maxNote = note;
						}

						// Positions rise by one semitone from the header note, counting only
						// positions that matched a (x;y) pair.
						entries[position][0] = (note++);
						entries[position][1] = Integer.valueOf(matcher.group(1));
						entries[position][2] = Integer.valueOf(matcher.group(2));
					}
				}
				if (octaves > 1) {
					// note is now one past this string's top position; its repeats reach
					// (octaves - 1) * 12 above that top.
					maxNote = Math.max(maxNote, note - 1 + (octaves - 1) * 12);

					// repeat the first octave shifted by the base width
					for (int octave = 1; octave < octaves; octave++) {
						for (int position = 0; position < positionCount; position++) {
							// With two octaves and 12 positions, cells 12 to 23 copy cells 0 to 11
							// with the note raised by 12 and baseWidth added to x.
							entries[octave * positionCount + position][0] = entries[position][0]
									+ octave * 12;
							entries[octave * positionCount + position][1] = entries[position][1]
									+ baseWidth * octave;
							entries[octave * positionCount + position][2] = entries[position][2];
						}
					}
				}
				noteTable[stringIndex] = entries;
				stringIndex++;
			}
		} catch (IOException ex) {
			Log.e("InstrumentNoteMap",
					String.format("Failed initializing map for instrument %s",
							instrumentName), ex);
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ex) {
					Log.e("InstrumentNoteMap", "Failed closing stream", ex);
				}
			}
		}
	}

	/**
	 * Re-reads the guitar skin preference, then delegates to the source, which create must have
	 * set.
	 */
	public final int getSkinResId() {
		if ("guitar".equals(instrumentName)) {
			skin = Settings.getGuitarSkin(context);
		}
		return source.getResourceId(instrumentName);
	}

	/**
	 * Scans strings in table order and returns the first cell whose box strictly contains (x, y),
	 * so overlapping boxes resolve to the earlier string; returns null when nothing is hit.
	 */
	public final NoteSelection findNoteAt(int x, int y) {
		int stringIndex = 0;
		for (int[][] array : noteTable) {
			for (int[] row : array) {
				if ((row[1] - margins.left < x)
						&& (row[1] + margins.right > x)
						&& (row[2] - margins.top < y)
						&& (row[2] + margins.bottom > y)) {
					NoteSelection selection = new NoteSelection(row[0],
							Notes.nameOf(row[0]));
					selection.setX(row[1]);
					selection.setY(row[2]);
					selection.setStringIndex(stringIndex);
					return selection;
				}
			}
			stringIndex++;
		}
		return null;
	}

	/**
	 * Runs only on the first call. Each x is divided by baseWidth/screenWidth and each y by
	 * baseHeight/screenHeight: for example, base 2000 on a 1000 screen turns x 500 into 250.
	 * Margins are not scaled.
	 */
	public final void scaleTo(double screenWidth, double screenHeight) {
		if (!scaled) {
			scaled = true;
			double k[] = new double[2];
			k[0] = (baseWidth / screenWidth);
			k[1] = (baseHeight / screenHeight);
			for (int[][] row : noteTable) {
				for (int s[] : row) {
					for (int i = 1; i < s.length; i++) {
						s[i] = (int) (s[i] / k[i - 1]);
					}
				}
			}
		}
	}

	/**
	 * Sorts notes in place and writes the chosen voicing's x, y and string into them. The last
	 * voicing found is used unless a voicing's first note sits exactly at the given previous
	 * position.
	 */
	public final NoteSelection[] alignNotes(int lastNoteX, int lastNoteY,
			NoteSelection... notes) {
		// Two selections of equal pitch collapse to one, so a unison is placed as a single note.
		if (notes.length == 2 && notes[0].getNote() == notes[1].getNote()) {
			NoteSelection singleNote[] = new NoteSelection[1];
			singleNote[0] = notes[0];
			notes = singleNote;
		}
		final int beatLength = notes.length;
		Arrays.sort(notes);

		ArrayList<NoteSelection> matches = matchNotes(beatLength, notes);

		// Integer division drops a trailing incomplete voicing; with none, the notes keep their
		// previous positions.
		int voicings = matches.size() / beatLength;
		if (voicings > 0) {
			int lastNoteStart = beatLength * (voicings - 1);
			int startPosition = lastNoteStart;

			if (lastNoteX >= 0 && lastNoteY >= 0) {
				for (int i = 0; i < voicings; i++) {
					int k = i * beatLength;
					if ((lastNoteX == matches.get(k).getX())
							&& (lastNoteY == matches.get(k).getY())) {
						startPosition = k;
						break;
					}
				}
			}

			for (int i = 0; i < beatLength; i++) {
				notes[i].setX(matches.get(i + startPosition).getX());
				notes[i].setY(matches.get(i + startPosition).getY());
				notes[i].setStringIndex(matches.get(i + startPosition).getStringIndex());
			}
		}
		return notes;
	}

	/**
	 * Negative coordinates mean there is no previous position, so the last voicing is chosen.
	 */
	public final NoteSelection[] alignNotes(NoteSelection... notes) {
		return alignNotes(-1, -1, notes);
	}

	public final Patch getPatch() {
		if ("guitar".equals(instrumentName)) {
			skin = Settings.getGuitarSkin(context);
		}
		return source.getInstrument(instrumentName);
	}

	/**
	 * Returns one row per complete voicing, each row holding new selections with the sorted
	 * input's note and name and the voicing's positions, or an empty outer array when no voicing
	 * fits.
	 */
	public final NoteSelection[][] groupChords(NoteSelection... notes) {

		if (notes.length == 2 && notes[0].getNote() == notes[1].getNote()) {
			NoteSelection singleNote[] = new NoteSelection[1];
			singleNote[0] = notes[0];
			notes = singleNote;
		}

		final int beatLength = notes.length;
		Arrays.sort(notes);
		ArrayList<NoteSelection> matches = matchNotes(beatLength, notes);

		int voicings = matches.size() / beatLength;

		NoteSelection groupedNotes[][] = new NoteSelection[voicings][beatLength];
		if (voicings > 0) {

			for (int j = 0; j < voicings; j++) {

				int startPosition = j * beatLength;
				for (int i = 0; i < beatLength; i++) {
					groupedNotes[j][i] = new NoteSelection();
					groupedNotes[j][i].setNote(notes[i].getNote());
					groupedNotes[j][i].setName(notes[i].getName());
					groupedNotes[j][i].setX(matches.get(startPosition + i).getX());
					groupedNotes[j][i].setY(matches.get(startPosition + i).getY());
					groupedNotes[j][i].setStringIndex(matches.get(startPosition + i).getStringIndex());
				}
			}
		}
		return groupedNotes;
	}

	public final int getOctaves() {
		return octaves;
	}

	/**
	 * For each input, the note is lowered by octaves until it falls below minNote and is then
	 * raised once, which gives its lowest copy at or above minNote. Every cell of that pitch on
	 * every string is then collected for each octave up to maxNote. Example: minNote 40, maxNote
	 * 76 and note 64 give pitches 40, 52, 64 and 76.
	 */
	public final NoteSelection[] findEquivalents(NoteSelection... notes) {
		List<NoteSelection> equivalents = new ArrayList<>();
		for (NoteSelection source : notes) {
			int note = source.getNote();
			while (note >= minNote) {
				note -= 12;
			}
			note += 12;
			while (note <= maxNote) {
				for (int stringIndex = 0; stringIndex < stringCount; stringIndex++) {
					for (int[] pos : noteTable[stringIndex]) {
						if (pos[0] == note) {
							NoteSelection equivalent = new NoteSelection();
							equivalent.setX(pos[1]);
							equivalent.setY(pos[2]);
							equivalent.setNote(note);
							equivalent.setName(source.getName());
							equivalent.setStringIndex(stringIndex);
							equivalent.setColor(source.getColor());
							equivalents.add(equivalent);
						}
					}
				}
				note += 12;
			}
		}
		return equivalents.toArray(new NoteSelection[equivalents.size()]);
	}

	public final boolean isSingleString() {
		return stringCount == 1;
	}

	public final int getMinNote() {
		return minNote;
	}

	public final int getMaxNote() {
		return maxNote;
	}
}
