/*
 * Spells note numbers relative to the first note. The first note gets its sharp-based name, and
 * each other note gets the letter that many scale degrees above or below the root's natural
 * letter, plus sharps, flats or x for the remaining semitone difference.
 */
package ru.minonix.pearlib.view.notes;

import ru.minonix.pearlib.view.NoteSelection;

public final class NoteNamer {
	private static final int[] scaleSteps = { 0, 2, 4, 5, 7, 9, 11 };
	private static final String[] letterNames = { "C", "C", "D", "D", "E", "F",
			"F", "G", "G", "A", "A", "B" };
	private static final int[] semitoneSteps = { 0, 1, 1, 2, 2, 3, 4, 4, 5, 5,
			6, 6 };
	private static final String[] flatNames = { "C", "D♭", "D", "E♭", "E",
			"F", "G♭", "G", "A♭", "A", "B♭", "B" };

	/**
	 * Writes the spelled names back in input order and needs at least one note, since the first is
	 * read unconditionally.
	 */
	public static void nameNotes(NoteSelection[] notes) {

		int[] order = new int[notes.length];
		int e = 0;
		for (NoteSelection note : notes) {
			order[e++] = note.getNote();
		}

		String[] names = spell(order);

		int i = 0;
		for (NoteSelection note : notes) {
			note.setName(names[i++]);
		}
	}

	public static String[] spell(int... notes) {
		return spellNotes(notes);
	}

	private static String[] spellNotes(int... notes) {
		String[] names = new String[notes.length];
		final String[] typicalNames = new String[] { "C", "C#", "D", "D#",
				"E", "F", "F#", "G", "G#", "A", "A#", "B" };

		names[0] = typicalNames[(notes[0] % 12)];
		int root = notes[0];
		int rootClass = root % 12;

		// find the natural note at or below the root
		int last = scaleSteps.length - 1;
		int diatonicRoot;
		int k = 0;
		// Finds the largest natural step not above the root's pitch class: for example, root 61
		// (class 1) gives diatonicRoot 60, rootStep 0 and rootOctave 5.
		while (true) {
			if (k >= last) {
				diatonicRoot = scaleSteps[last] - rootClass + root;
				break;
			}
			int step = scaleSteps[k];
			int next = scaleSteps[k + 1];
			if (rootClass >= step && rootClass < next) {
				diatonicRoot = step - rootClass + root;
				break;
			}
			k++;
		}

		int rootStep = diatonicRoot % 12;
		int rootOctave = diatonicRoot / 12;

		for (int i = 1; i < notes.length; i++) {

			int interval = notes[i] - notes[0];

			int distance = interval < 0 ? -interval : interval;
			// Counts the letter steps spanned: semitoneSteps maps semitones within an octave to
			// degrees, and each whole octave adds seven.
			int degrees = semitoneSteps[(distance % 12)] + distance / 12 * 7;

			int degree;
			for (degree = 0; degree < scaleSteps.length
					&& scaleSteps[degree] != rootStep; degree++) {
			}

			String name;
			// Descending intervals walk the degree down, wrapping to the top of the scale and
			// counting crossed octaves in offset.
			if (interval < 0) {
				int offset = 0;
				for (int s = 0; s < degrees; s++) {
					if (--degree < 0) {
						offset++;
						degree = scaleSteps.length - 1;
					}
				}
				int step = scaleSteps[degree];
				int accidental = (rootOctave - offset) * 12 + step
						- (interval + notes[0]);
				name = letterNames[step];
				if (accidental > 0) {
					if (accidental != 1)
						name = name + "♭♭";
					else
						name = name + "♭";
				} else if (accidental < 0) {
					if (accidental != -1)
						name = name + "x";
					else
						name = name + "#";
				}
			} else {
				int step = scaleSteps[(degree + degrees) % scaleSteps.length];
				// accidental is the natural's number minus the actual note: positive adds flats,
				// negative adds sharps, and a difference of two or more gives ♭♭ or x. Example:
				// root 61 and note 65 span 2 degrees to natural 64, so accidental is −1 and the
				// name is E#.
				int accidental = ((degree + degrees) / scaleSteps.length + rootOctave)
						* 12 + step - (interval + notes[0]);
				name = letterNames[step];
				if (accidental > 0) {
					if (accidental != 1)
						name = name + "♭♭";
					else
						name = name + "♭";
				} else if (accidental < 0) {
					if (accidental != -1)
						name = name + "x";
					else
						name = name + "#";
				}
			}
			names[i] = name;
		}
		return names;
	}

}
