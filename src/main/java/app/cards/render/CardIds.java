/*
 * Holds the twelve face-card drawable ids, one jack, queen and king per suit, as int constants
 * equal to the R.drawable ids of the same names.
 */
package app.cards.render;

import com.zenvario.petr.R;

/**
 * The face-card art that CardRenderer draws behind jacks, queens and kings.
 */
public final class CardIds {

	/**
	 * Grouped by the suffixes hrt, spd, dmd and clb in that order, with jack, queen and king in
	 * that order within each group.
	 */
	public static final int med_jack_hrt = R.drawable.med_jack_hrt;
	public static final int med_queen_hrt = R.drawable.med_queen_hrt;
	public static final int med_king_hrt = R.drawable.med_king_hrt;
	public static final int med_jack_spd = R.drawable.med_jack_spd;
	public static final int med_queen_spd = R.drawable.med_queen_spd;
	public static final int med_king_spd = R.drawable.med_king_spd;
	public static final int med_jack_dmd = R.drawable.med_jack_dmd;
	public static final int med_queen_dmd = R.drawable.med_queen_dmd;
	public static final int med_king_dmd = R.drawable.med_king_dmd;
	public static final int med_jack_clb = R.drawable.med_jack_clb;
	public static final int med_queen_clb = R.drawable.med_queen_clb;
	public static final int med_king_clb = R.drawable.med_king_clb;

}
