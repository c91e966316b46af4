/*
 * Maps data values to float positions along a binned axis, maps positions back to values, and maps
 * values to bin numbers. Each bin is a lower/upper pair taken from a flat range array of
 * BigDecimal, numeric (stored as double) or Date values. The constructor stores the ranges in
 * ascending order, mirroring descending input, then computes one midpoint value per bin and one
 * coordinate and coordinate span per bin. Every mapper runs a linear search from an inner
 * BinSearch helper over the window set by setBinLimits. Ranges and midpoints are kept in ascending
 * storage order, while coordinates, labels and returned arrays follow the order in which the bins
 * were supplied; toInternalIndex converts between the two orders.
 */
package com.zalnono.openviz2.fw.field;

import com.zalnono.openviz2.fw.Array;
import com.zalnono.openviz2.fw.ArrayBigDecimal;
import com.zalnono.openviz2.fw.ArrayDate;
import com.zalnono.openviz2.fw.ArrayDouble;
import com.zalnono.openviz2.fw.ArrayFloat;
import com.zalnono.openviz2.fw.ArrayInt;
import com.zalnono.openviz2.fw.ArrayString;
import com.zalnono.openviz2.fw.BoundsIntervalEnum;
import com.zalnono.openviz2.fw.Dimensions;
import com.zalnono.openviz2.fw.NullMask;
import com.zalnono.openviz2.fw.OuterOpenBoundEnum;
import com.zalnono.openviz2.fw.base.ICurrencyFormat;
import com.zalnono.openviz2.fw.util.ArrayFormatter;
import com.zalnono.openviz2.fw.util.Common;
import com.zalnono.openviz2.fw.util.CurrencyFormat;
import com.zalnono.openviz2.layout.AxisEndBoundsEnum;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Axis class for binned axes.
 */
public class BinnedAxisMapImpl implements IBinnedAxisMapInfo {
    private static final String copyright = "Copyright 1997-2000 Example Vendor";

    /**
     * Order of the supplied ranges. The constructor decides it from the first two values only:
     * value 0 not greater than value 1 means ascending. So [0,10,10,20] is ascending and
     * [20,10,10,0] is descending.
     */
    private static final int ASCENDING_ORDER = 1;
    private static final int DESCENDING_ORDER = 2;

    // Internal class to do binned lookups
    private class BinSearchDouble {

        private int numBins;
        /**
         * Search window as bin numbers into the flat pair array, where bin i occupies slots 2i and
         * 2i+1. Both ends are inclusive.
         */
        private int firstBin;
        private int lastBin;
        /**
         * Flat lower/upper pairs. The searches expect them to be non-decreasing, as the
         * constructor enforces for value ranges.
         */
        private double[] binRanges;
        /**
         * Outer edges of the window: the lower value of firstBin and the upper value of lastBin.
         * With ranges [0,10,10,20,20,30] and window 1..2 they are 10 and 30.
         */
        private double lowerBound;
        private double upperBound;
        /**
         * Decides whether a value outside the window is clamped into an end bin or rejected with
         * -1.
         */
        private AxisEndBoundsEnum endBounds;

        /**
         * Caches the window edges once, so each search can test them before scanning. binRanges
         * must hold at least 2*(lastBin+1) entries, or reading the upper edge throws.
         */
        public BinSearchDouble(double[] binRanges, int numBins, int firstBin,
                int lastBin, AxisEndBoundsEnum endBounds) {
            this.numBins = numBins;
            this.firstBin = firstBin;
            this.lastBin = lastBin;
            this.binRanges = binRanges;
            this.lowerBound = this.binRanges[firstBin * 2];
            this.upperBound = this.binRanges[lastBin * 2 + 1];
            this.endBounds = endBounds;
        }

        /**
         * Treats each bin as lower-inclusive and upper-exclusive, except that a value exactly on
         * the window's upper edge lands in lastBin. It returns a storage bin number or -1. With
         * ranges [0,10,10,20]: 10 gives bin 1 and 20 gives bin 1. A value of 25 gives bin 1 only
         * under START_VALID or NEITHER_VALID, and -1 otherwise.
         */
        public int SearchOpenRightOuterRightClosed(double value) {
            int binIndex = -1;

            // Below the window. END_VALID and NEITHER_VALID clamp the value into the first bin;
            // any other end-bounds setting rejects it.
            if (value < this.lowerBound) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value > this.upperBound) {

                // Above the window. START_VALID and NEITHER_VALID clamp the value into the last
                // bin; any other setting rejects it.
                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }
            else if (value == this.upperBound) {
                // This is the closed outer edge. Without this case the scan below would miss the
                // value, because every bin excludes its own upper value.
                return lastBin;
            }
            else {
                // Linear scan from the first window bin; the first pair with lower <= value <
                // upper wins. A value on a shared edge, such as 10 in [0,10,10,20], therefore goes
                // to the later bin. A value in a gap between non-touching bins, or a NaN (which
                // fails every comparison), matches nothing and leaves -1.
                for (int i = firstBin; i <= lastBin; i++) {

                    if (value >= this.binRanges[i * 2]
                            && value < this.binRanges[i * 2 + 1]) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

        /**
         * Uses the same lower-inclusive, upper-exclusive rule, but the window's upper edge is open
         * as well, so a value equal to it is handled as out of range. With ranges [0,10,10,20],
         * the value 20 yields bin 1 only under START_VALID or NEITHER_VALID, and -1 otherwise.
         */
        public int SearchOpenRightOuterRightOpen(double value) {
            int binIndex = -1;

            if (value < this.lowerBound) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value >= this.upperBound) {

                // The >= test above is what makes the outer edge open: values equal to the upper
                // edge reach this clamp-or-reject choice instead of the last bin.
                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }

            else {
                // Only values in [lowerBound, upperBound) reach this scan, and for touching bins
                // exactly one pair matches.
                for (int i = firstBin; i <= lastBin; i++) {

                    if (value >= this.binRanges[i * 2]
                            && value < this.binRanges[i * 2 + 1]) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

        /**
         * Mirror image of the open-right rules: each bin is lower-exclusive and upper-inclusive,
         * and only the window's lower edge is closed. With ranges [0,10,10,20]: 0 gives bin 0, 10
         * gives bin 0 and 15 gives bin 1.
         */
        public int SearchOpenLeftOuterLeftClosed(double value) {
            int binIndex = -1;

            if (value < this.lowerBound) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value > this.upperBound) {

                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }
            else if (value == this.lowerBound) {
                // Closed lower edge. It is needed because the scan's strict lower test would
                // otherwise reject a value equal to the first bin's lower value.
                return firstBin;
            }
            else {
                // For a value on a shared edge the earlier bin wins here, the reverse of the
                // open-right scans.
                for (int i = firstBin; i <= lastBin; i++) {

                    if (value > this.binRanges[i * 2]
                            && value <= this.binRanges[i * 2 + 1]) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

        /**
         * Lower-exclusive and upper-inclusive, with an open lower edge. A value equal to
         * lowerBound goes to the below-window branch. With ranges [0,10,10,20], the value 0 is
         * clamped to bin 0 under END_VALID or NEITHER_VALID and rejected otherwise.
         */
        public int SearchOpenLeftOuterLeftOpen(double value) {
            int binIndex = -1;

            // The <= folds the edge value into the out-of-range case; that is the only difference
            // from the closed-lower variant.
            if (value <= this.lowerBound) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value > this.upperBound) {

                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }
            else {
                // Remaining values lie in (lowerBound, upperBound]. A value in a gap between bins
                // still yields -1.
                for (int i = firstBin; i <= lastBin; i++) {

                    if (value > this.binRanges[i * 2]
                            && value <= this.binRanges[i * 2 + 1]) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

    }

    // Internal class to do binned lookups
    private class BinSearchFloat {

        private int numBins;
        /**
         * Float version of the double search, applied to coordinate spans instead of data values.
         * Callers pass a window in supplied-bin order, because the coordinate spans are laid out
         * in that order.
         */
        private int firstBin;
        private int lastBin;
        private float[] binRanges;
        private float lowerBound;
        private float upperBound;
        private AxisEndBoundsEnum endBounds;

        /**
         * Receives the flat coordinate-span array, two floats per bin. The window edges are the
         * lower span edge of firstBin and the upper span edge of lastBin.
         */
        public BinSearchFloat(float[] binRanges, int numBins, int firstBin,
                int lastBin, AxisEndBoundsEnum endBounds) {
            this.numBins = numBins;
            this.firstBin = firstBin;
            this.lastBin = lastBin;
            this.binRanges = binRanges;
            this.lowerBound = this.binRanges[firstBin * 2];
            this.upperBound = this.binRanges[lastBin * 2 + 1];
            this.endBounds = endBounds;
        }

        /**
         * Same decision order as the double version: below the edge, above the edge, the closed
         * upper edge, then the scan. With default coordinates 0,1,2 and padding 0.5 the spans are
         * [-0.5,0.5, 0.5,1.5, 1.5,2.5], so coordinate 2.5 returns bin 2.
         */
        public int SearchOpenRightOuterRightClosed(float value) {
            int binIndex = -1;

            if (value < this.lowerBound) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value > this.upperBound) {

                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }
            else if (value == this.upperBound) {
                return lastBin;
            }
            else {
                // Coordinate 0.5 sits on the edge shared by bins 0 and 1; lower-inclusive matching
                // gives it to bin 1.
                for (int i = firstBin; i <= lastBin; i++) {

                    if (value >= this.binRanges[i * 2]
                            && value < this.binRanges[i * 2 + 1]) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

        /**
         * Open outer edge on coordinates: with the spans above, 2.5 is handled as beyond the
         * window and is clamped or rejected according to endBounds.
         */
        public int SearchOpenRightOuterRightOpen(float value) {
            int binIndex = -1;

            if (value < this.lowerBound) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value >= this.upperBound) {

                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }

            else {
                for (int i = firstBin; i <= lastBin; i++) {

                    if (value >= this.binRanges[i * 2]
                            && value < this.binRanges[i * 2 + 1]) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

        /**
         * Upper-inclusive matching on coordinates: with the spans above, coordinate 0.5 maps to
         * bin 0, not bin 1.
         */
        public int SearchOpenLeftOuterLeftClosed(float value) {
            int binIndex = -1;

            if (value < this.lowerBound) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value > this.upperBound) {

                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }
            else if (value == this.lowerBound) {
                // A coordinate exactly on the padded lower end, such as -0.5 above, lands in the
                // first window bin.
                return firstBin;
            }
            else {
                for (int i = firstBin; i <= lastBin; i++) {

                    if (value > this.binRanges[i * 2]
                            && value <= this.binRanges[i * 2 + 1]) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

        /**
         * Same as the closed-lower variant except that a coordinate equal to the lower edge is
         * treated as outside the window.
         */
        public int SearchOpenLeftOuterLeftOpen(float value) {
            int binIndex = -1;

            if (value <= this.lowerBound) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value > this.upperBound) {

                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }
            else {
                for (int i = firstBin; i <= lastBin; i++) {

                    if (value > this.binRanges[i * 2]
                            && value <= this.binRanges[i * 2 + 1]) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

    }

    // Internal class to do binned lookups
    private class BinSearchDate {

        private int numBins;
        private int firstBin;
        private int lastBin;
        /**
         * Date ranges are compared with before, after and equals, which compare millisecond times.
         * So "not before" is spelled out as equals-or-after.
         */
        private Date[] binRanges;
        private Date lowerBound;
        private Date upperBound;
        private AxisEndBoundsEnum endBounds;

        /**
         * The windowed search over Date pairs follows the same rules as the numeric versions.
         */
        public BinSearchDate(Date[] binRanges, int numBins, int firstBin,
                             int lastBin, AxisEndBoundsEnum endBounds) {
            this.numBins = numBins;
            this.firstBin = firstBin;
            this.lastBin = lastBin;
            this.binRanges = binRanges;
            this.lowerBound = this.binRanges[firstBin * 2];
            this.upperBound = this.binRanges[lastBin * 2 + 1];
            this.endBounds = endBounds;
        }

        public int SearchOpenRightOuterRightClosed(Date value) {
            int binIndex = -1;

            // A null value would throw NullPointerException here, because before is called on it.
            // The mappers never pass entries flagged in their null mask.
            if (value.before(this.lowerBound)) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value.after(this.upperBound)) {

                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }
            else if (value.equals(this.upperBound)) {
                // Closed upper edge, matched by an equal millisecond time.
                return lastBin;
            }
            else {
                for (int i = firstBin; i <= lastBin; i++) {

                    // Date form of lower <= value < upper.
                    if ((value.equals(this.binRanges[i * 2]) || value.after(this.binRanges[i * 2]))
                            && value.before(this.binRanges[i * 2 + 1])) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

        /**
         * Open upper edge for dates. A date equal to the last upper bound is clamped or rejected
         * rather than binned.
         */
        public int SearchOpenRightOuterRightOpen(Date value) {
            int binIndex = -1;

            if (value.before(this.lowerBound)) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value.equals(this.upperBound) || value.after(this.upperBound)) {

                // Reached by dates at or after the upper bound; the equals test above is what
                // makes the edge open.
                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }

            else {
                for (int i = firstBin; i <= lastBin; i++) {

                    // Dates strictly inside the window are matched to the first bin whose
                    // half-open range holds them.
                    if ((value.equals(this.binRanges[i * 2]) || value.after(this.binRanges[i * 2]))
                            && value.before(this.binRanges[i * 2 + 1])) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

        /**
         * Lower-exclusive, upper-inclusive date bins, with a closed lower edge for the window.
         */
        public int SearchOpenLeftOuterLeftClosed(Date value) {
            int binIndex = -1;

            if (value.before(this.lowerBound)) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value.after(this.upperBound)) {

                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }
            else if (value.equals(this.lowerBound)) {
                // Needed because the scan below uses a strict after on the lower value.
                return firstBin;
            }
            else {
                for (int i = firstBin; i <= lastBin; i++) {

                    // Date form of lower < value <= upper; on a shared edge the earlier bin wins.
                    if (value.after(this.binRanges[i * 2])
                            && (value.equals(this.binRanges[i * 2 + 1]) || value.before(this.binRanges[i * 2 + 1]))) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

        /**
         * Date bins that are open at the window's lower edge.
         */
        public int SearchOpenLeftOuterLeftOpen(Date value) {
            int binIndex = -1;

            // Equal-or-before folds a date on the lower edge into the out-of-range branch.
            if (value.equals(this.lowerBound) || value.before(this.lowerBound)) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value.after(this.upperBound)) {

                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }
            else {
                for (int i = firstBin; i <= lastBin; i++) {

                    if (value.after(this.binRanges[i * 2])
                            && (value.equals(this.binRanges[i * 2 + 1]) || value.before(this.binRanges[i * 2 + 1]))) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

    }

    /**
     * BigDecimal version of the search. compareTo ignores scale, so 10.0 and 10.00 sit on the same
     * edge, which equals would treat as different.
     */
    private class BinSearchBigDecimal {

        private int numBins;
        private int firstBin;
        private int lastBin;
        private BigDecimal[] binRanges;
        private BigDecimal lowerBound;
        private BigDecimal upperBound;
        private AxisEndBoundsEnum endBounds;

        public BinSearchBigDecimal(BigDecimal[] binRanges, int numBins,
                int firstBin, int lastBin, AxisEndBoundsEnum endBounds) {
            this.numBins = numBins;
            this.firstBin = firstBin;
            this.lastBin = lastBin;
            this.binRanges = binRanges;
            // Window edges are cached as BigDecimal objects from the stored pairs. Every
            // comparison goes through compareTo.
            this.lowerBound = this.binRanges[firstBin * 2];
            this.upperBound = this.binRanges[lastBin * 2 + 1];
            this.endBounds = endBounds;
        }

        public int SearchOpenRightOuterRightClosed(BigDecimal value) {
            int binIndex = -1;

            // compareTo < 0 means strictly below the window.
            if (value.compareTo(this.lowerBound) < 0) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value.compareTo(this.upperBound) > 0) {

                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }
            else if (value.compareTo(this.upperBound) == 0) {
                // Closed upper edge: a value equal to the last upper bound, at any scale, lands in
                // lastBin.
                return lastBin;
            }
            else {
                for (int i = firstBin; i <= lastBin; i++) {

                    // BigDecimal form of lower <= value < upper.
                    if (value.compareTo(this.binRanges[i * 2]) >= 0
                            && value.compareTo(this.binRanges[i * 2 + 1]) < 0) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

        /**
         * As the closed version, but a value equal to the upper bound goes to the out-of-range
         * branch.
         */
        public int SearchOpenRightOuterRightOpen(BigDecimal value) {
            int binIndex = -1;

            if (value.compareTo(this.lowerBound) < 0) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value.compareTo(this.upperBound) >= 0) {

                // compareTo >= 0 includes the edge value itself.
                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }

            else {
                for (int i = firstBin; i <= lastBin; i++) {

                    if (value.compareTo(this.binRanges[i * 2]) >= 0
                            && value.compareTo(this.binRanges[i * 2 + 1]) < 0) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

        /**
         * Lower-exclusive, upper-inclusive BigDecimal bins with a closed lower window edge.
         */
        public int SearchOpenLeftOuterLeftClosed(BigDecimal value) {
            int binIndex = -1;

            if (value.compareTo(this.lowerBound) < 0) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value.compareTo(this.upperBound) > 0) {

                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }
            else if (value.compareTo(this.lowerBound) == 0) {
                // Closed lower edge; without it the strict > in the scan would reject the first
                // bin's lower value.
                return firstBin;
            }
            else {
                for (int i = firstBin; i <= lastBin; i++) {

                    // BigDecimal form of lower < value <= upper.
                    if (value.compareTo(this.binRanges[i * 2]) > 0
                            && value.compareTo(this.binRanges[i * 2 + 1]) <= 0) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

        public int SearchOpenLeftOuterLeftOpen(BigDecimal value) {
            int binIndex = -1;

            // compareTo <= 0 sends a value on the lower edge to the clamp-or-reject choice.
            if (value.compareTo(this.lowerBound) <= 0) {

                if (endBounds == AxisEndBoundsEnum.END_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return firstBin;
                }
                else {
                    return -1;
                }
            }
            else if (value.compareTo(this.upperBound) > 0) {

                if (endBounds == AxisEndBoundsEnum.START_VALID
                        || endBounds == AxisEndBoundsEnum.NEITHER_VALID) {
                    return lastBin;
                }
                else {
                    return -1;
                }

            }
            else {
                for (int i = firstBin; i <= lastBin; i++) {

                    if (value.compareTo(this.binRanges[i * 2]) > 0
                            && value.compareTo(this.binRanges[i * 2 + 1]) <= 0) {
                        binIndex = i;
                        break;
                    }

                }
            }

            return binIndex;
        }

    }

    // Attributes
    protected String _label = null;
    protected String _unit = null;
    /**
     * Total bins from the range array, fixed after construction. It differs from getNumBins, which
     * counts only the window.
     */
    protected int _numBins = 0;
    /**
     * Window ends as bin numbers in ascending storage order. setBinLimits mirrors caller indexes
     * into this order for descending data, and getInternalFirstBin and getInternalLastBin mirror
     * them back.
     */
    protected int _firstBin = 0;
    protected int _lastBin = 0;
    /**
     * Midpoint value of each bin, in storage order, filled once by _createValues. The
     * coordinate-to-value mappers return these.
     */
    protected Array _values = null;
    /**
     * ASCENDING_ORDER or DESCENDING_ORDER. It decides every mirroring step between storage order
     * and supplied order.
     */
    protected int _valueOrder = ASCENDING_ORDER;
    /**
     * Flat lower/upper pairs, non-decreasing after construction because descending input is
     * reversed. Its data class (BigDecimal, double or Date) selects every typed branch below.
     */
    protected Array _binRanges = null;
    protected AxisEndBoundsEnum _endBounds;
    /**
     * One float position per bin in supplied-bin order, taken from user coordinates or from the
     * defaults 0..n-1.
     */
    protected ArrayFloat _coordinates;
    /**
     * Caller coordinates from setCoordinates, or null to use the default positions.
     */
    protected ArrayFloat _userCoordinates;
    /**
     * Two floats per bin in supplied-bin order: the coordinate span that maps back to that bin.
     * Inner edges lie at midpoints between neighbouring coordinates, and the two outer edges are
     * padded.
     */
    protected ArrayFloat _coordinateRanges;
    /**
     * Distance added beyond the first and last coordinate when building the outer span edges and
     * extents.
     */
    protected float _coordinatePadding;
    /**
     * NEXT_INNER_BIN extends the outer edges by one neighbour spacing before padding; the
     * constructor sets NONE.
     */
    protected BinCoordinatePaddingEnum _binCoordinatePadding;
    /**
     * Labels for all bins in supplied order, or null when none have been set.
     */
    protected ArrayString _userLabels;
    protected CurrencyFormat _currencyFormat;
    /**
     * OPEN_RIGHT selects the lower-inclusive searches; any other value selects the upper-inclusive
     * ones.
     */
    protected BoundsIntervalEnum _boundsInterval;
    /**
     * The configured outer-bound mode. _currOuterOpenBound is the mode the searches actually use;
     * it equals this only while the window reaches the axis end this mode governs.
     */
    protected OuterOpenBoundEnum _outerOpenBound;
    protected OuterOpenBoundEnum _currOuterOpenBound;

    // Constructor
    public BinnedAxisMapImpl(Array binRanges, AxisEndBoundsEnum endBounds,
            BoundsIntervalEnum interVal, OuterOpenBoundEnum outerOpenBound,
            CurrencyFormat format) {

        _endBounds = endBounds;
        _coordinates = null;
        _userCoordinates = null;
        _coordinateRanges = null;
        _coordinatePadding = 0.5F;
        _userLabels = null;

        // Get the number of bins from the number of values
        int numValues = binRanges.getNumValues();
        // Ranges come as flat pairs, so an odd count is rejected: 6 values give 3 bins and 7
        // values throw.
        int numBins = numValues / 2;
        if (numBins * 2 != numValues) {
            throw new IllegalArgumentException("Invalid number of bins");
        }

        _numBins = numBins;
        int numRangeValues = _numBins * 2;

        int lastBin = 0;
        int firstBin = 0;

        // BigDecimal is tested before the generic numeric check, so such ranges keep exact decimal
        // comparisons instead of being converted to double.
        if (binRanges.getDataClass() == BigDecimal.class) {

            ArrayBigDecimal values = new ArrayBigDecimal(binRanges);
            BigDecimal v0 = values.getValue(0);

            BigDecimal v1 = values.getValue(1);

            // Order is decided from the first bin alone; a first bin with equal bounds counts as
            // ascending.
            if (v0.compareTo(v1) <= 0) {
                _valueOrder = ASCENDING_ORDER;
            }
            else {
                _valueOrder = DESCENDING_ORDER;
            }

            if (_valueOrder == DESCENDING_ORDER) {
                // Reversal works on the object returned by cloneBigDecimal rather than on the
                // wrapped input.
                values = values.cloneBigDecimal();

                for (int i = 0; i < _numBins; i++) {
                    BigDecimal temp = values.getValue(i);

                    // Swapping slot i with slot 2n-1-i for every i < n reverses all 2n values,
                    // which also swaps each pair's ends. [30,20,20,10,10,0] becomes
                    // [0,10,10,20,20,30], so storage bin 0 is the last bin supplied.
                    values.setValue(i, values.getValue(numRangeValues - 1 - i));
                    values.setValue(numRangeValues - 1 - i, temp);
                }
            }

            // Confirm that the range values are monotonic.
            for (int i = 0; i < numRangeValues - 1; i++) {
                BigDecimal cur = values.getValue(i);

                BigDecimal next = values.getValue(i + 1);
                // Equal neighbours pass, so touching bins and zero-width bins are accepted. Any
                // decrease, inside a pair or between pairs, throws: [0,10,5,20] fails at 10 > 5.
                if (cur.compareTo(next) > 0) {
                    throw new IllegalArgumentException(
                            "Bin values must be monotonic");
                }
            }

            // The window starts as the full axis, with firstBin still 0.
            lastBin = _numBins - 1;

            _binRanges = values;

        }
        else if (Common.isDataTypeNumeric(binRanges.getDataClass())) {

            // Other numeric types, as judged by Common.isDataTypeNumeric, are converted to double
            // storage. Later branches recognise this storage by a double.class data class.
            ArrayDouble values = new ArrayDouble(binRanges);
            double v0 = values.getValue(0);

            double v1 = values.getValue(1);

            // The same first-pair rule decides the order for double ranges.
            if (v0 <= v1) {
                _valueOrder = ASCENDING_ORDER;
            }
            else {
                _valueOrder = DESCENDING_ORDER;
            }

            if (_valueOrder == DESCENDING_ORDER) {
                // Same full reversal as in the BigDecimal branch: slot i swaps with slot 2n-1-i.
                values = values.cloneDouble();

                for (int i = 0; i < _numBins; i++) {
                    double temp = values.getValue(i);

                    values.setValue(i, values.getValue(numRangeValues - 1 - i));
                    values.setValue(numRangeValues - 1 - i, temp);
                }
            }

            // Confirm that the range values are monotonic.
            for (int i = 0; i < numRangeValues - 1; i++) {
                // A strict decrease anywhere throws; equal neighbours are allowed.
                if (values.getValue(i) > values.getValue(i + 1)) {
                    throw new IllegalArgumentException(
                            "Bin values must be monotonic");
                }
            }

            lastBin = _numBins - 1;

            _binRanges = values;

        }

        else if (binRanges.getDataClass() == Date.class) {
            // Date ranges are cast and used as passed rather than wrapped in a new array as the
            // other types are. Only the descending case continues with the result of cloneDate.
            ArrayDate values = (ArrayDate) binRanges;
            Date v0 = values.getValue(0);

            Date v1 = values.getValue(1);

            // !after means v0 <= v1 by millisecond time, matching the numeric rule.
            if (!v0.after(v1)) {
                _valueOrder = ASCENDING_ORDER;
            }
            else {
                _valueOrder = DESCENDING_ORDER;
            }

            if (_valueOrder == DESCENDING_ORDER) {
                values = values.cloneDate();

                for (int i = 0; i < _numBins; i++) {
                    Date temp = values.getValue(i);

                    values.setValue(i, values.getValue(numRangeValues - 1 - i));
                    values.setValue(numRangeValues - 1 - i, temp);
                }
            }

            // Confirm that the range values are monotonic.
            for (int i = 0; i < numRangeValues - 1; i++) {
                // after between neighbours is the Date form of a decrease.
                if (values.getValue(i).after(values.getValue(i + 1))) {
                    throw new IllegalArgumentException(
                            "Bin values must be monotonic");
                }
            }

            lastBin = _numBins - 1;

            _binRanges = values;
        }

        else {
            // Strings or any other class cannot be binned.
            throw new IllegalArgumentException(
                    "Invalid data type for binned axes");
        }

        _firstBin = firstBin;
        _lastBin = lastBin;
        _values = null;

        // _values was just cleared, so _createValues fills the midpoints now. It reads _binRanges
        // and _numBins, which must already be set.
        _createValues();

        // Initialize coordinate padding
        _userCoordinates = null;
        _coordinatePadding = 0.5F;
        // The padding mode must be set before updateCoordinates, because the span rebuild it
        // triggers reads it.
        _binCoordinatePadding = BinCoordinatePaddingEnum.NONE;

        // Create initial coordinates
        updateCoordinates();
        // The configured and effective outer-bound modes start equal because the window covers
        // every bin. setBinLimits may later switch the effective one to OPEN.
        _boundsInterval = interVal;
        _outerOpenBound = outerOpenBound;
        _currOuterOpenBound = outerOpenBound;

        _currencyFormat = format;
    }

    public String getLabel() {
        return _label;
    }

    public String getUnit() {
        return _unit;
    }

    /**
     * Reports the storage class, so non-BigDecimal numeric input reports double's class rather
     * than its original type.
     */
    public Class getDataClass() {
        return _binRanges.getDataClass();
    }

    /**
     * Returns the window's lowest and highest range values as a two-element array in supplied
     * order: ascending data gives [min, max] and descending data gives [max, min]. With stored
     * ranges [0,10,10,20,20,30] and the full window, descending input yields [30, 0].
     */
    public Array getValueExtents() {
        Array valueRange = null;

        int minIndex;
        int maxIndex;

        if (_valueOrder == ASCENDING_ORDER) {
            minIndex = 0;
            maxIndex = 1;
        }
        else {
            minIndex = 1;
            maxIndex = 0;
        }

        // Each branch reads the lower value of the stored first window bin and the upper value of
        // the stored last window bin, then places them according to the order.
        if (_binRanges.getDataClass() == BigDecimal.class) {
            valueRange = new ArrayBigDecimal(new Dimensions(2));

            ((ArrayBigDecimal) valueRange).setValue(minIndex,
                    ((ArrayBigDecimal) _binRanges).getValue(_firstBin * 2));
            ((ArrayBigDecimal) valueRange).setValue(maxIndex,
                    ((ArrayBigDecimal) _binRanges).getValue(_lastBin * 2 + 1));

        }
        else if (_binRanges.getDataClass() == double.class) {
            valueRange = new ArrayDouble(new Dimensions(2));

            ((ArrayDouble) valueRange).setValue(minIndex,
                    ((ArrayDouble) _binRanges).getValue(_firstBin * 2));
            ((ArrayDouble) valueRange).setValue(maxIndex,
                    ((ArrayDouble) _binRanges).getValue(_lastBin * 2 + 1));

        }
        else {
            // Date is the only storage class left after construction, so it takes the final
            // branch.
            valueRange = new ArrayDate(new Dimensions(2));

            ((ArrayDate) valueRange).setValue(minIndex,
                    ((ArrayDate) _binRanges).getValue(_firstBin * 2));
            ((ArrayDate) valueRange).setValue(maxIndex,
                    ((ArrayDate) _binRanges).getValue(_lastBin * 2 + 1));

        }

        return valueRange;
    }

    /**
     * Computes the visible coordinate span from the window's first and last coordinates in
     * supplied order. Coordinates 0,1,2 with padding 0.5 give [-0.5, 2.5], or [-1.5, 3.5] under
     * NEXT_INNER_BIN.
     */
    public ArrayFloat getCoordinateExtents() {
        ArrayFloat coordRange = new ArrayFloat(new Dimensions(2));

        // Adjust for coordinate padding if necessary
        int firstBin = this.getInternalFirstBin();
        int lastBin = this.getInternalLastBin();
        // Extrapolation needs a neighbour inside the window, so a one-bin window falls back to
        // plain padding.
        if (_binCoordinatePadding == BinCoordinatePaddingEnum.NEXT_INNER_BIN
                && (lastBin - firstBin > 0)) {
            // 2*c[first] - c[first+1] steps one spacing outward before padding: coordinates 0 and
            // 1 give -1 and then -1.5.
            coordRange.setValue(0, 2 * _coordinates.getValue(firstBin)
                    - _coordinates.getValue(firstBin + 1) - _coordinatePadding);
            coordRange.setValue(1, 2 * _coordinates.getValue(lastBin)
                    - _coordinates.getValue(lastBin - 1) + _coordinatePadding);
        }
        else {

            coordRange.setValue(0, (_coordinates.getValue(firstBin) - _coordinatePadding));
            coordRange.setValue(1, (_coordinates.getValue(lastBin) + _coordinatePadding));
        }

        return coordRange;

    }

    public ICurrencyFormat getCurrencyFormat() {
        return _currencyFormat;
    }

    // Axis functions
    private int toInternalIndex(int externalIndex) {
        // Mirrors an index between ascending storage order and supplied-bin order when the data
        // was descending, and passes it through otherwise. The mapping is its own inverse, so it
        // serves both directions: with 5 bins, 1 maps to 3 and 3 maps back to 1.
        int mappedIndex;

        if (_valueOrder == DESCENDING_ORDER) {
            mappedIndex = _numBins - 1 - externalIndex;
        }
        else {
            mappedIndex = externalIndex;
        }
        return mappedIndex;
    }

    /**
     * Window start in supplied-bin order; for descending data it is the mirror of the stored last
     * bin. With 5 bins and stored window 1..3 it returns 1; for stored window 0..2 it returns 2.
     */
    private int getInternalFirstBin() {
        int mappedIndex;

        if (_valueOrder == DESCENDING_ORDER) {
            mappedIndex = _numBins - 1 - _lastBin;
        }
        else {
            mappedIndex = _firstBin;
        }
        return mappedIndex;
    }

    /**
     * Window end in supplied-bin order; for descending data it is the mirror of the stored first
     * bin. Stored window 0..2 of 5 bins gives 4.
     */
    private int getInternalLastBin() {
        int mappedIndex;

        if (_valueOrder == DESCENDING_ORDER) {
            mappedIndex = _numBins - 1 - _firstBin;
        }
        else {
            mappedIndex = _lastBin;
        }
        return mappedIndex;
    }

    /**
     * Finds each value's bin in the stored double ranges within the current window and writes that
     * bin's coordinate. The entry is marked null when the search returns -1. Results keep the
     * input's dimensions, and the returned ArrayResult pairs the coordinates with the mask.
     */
    private IAxisMap.ArrayResult mapDoubleValuesToCoordinates(ArrayDouble values,
            NullMask nullMask) {
        IAxisMap.ArrayResult result;

        int resultCount = values.getNumValues();
        Dimensions dims = values.getDimensions();
        ArrayFloat coordResult = new ArrayFloat(dims);
        // The mask starts all clear; entries become null only for masked input or for values no
        // bin accepts.
        NullMask maskResult = new NullMask(dims);

        // The search works in storage order, so it takes the stored window _firstBin.._lastBin
        // directly. The cast relies on double storage exposing a double[] native array.
        BinSearchDouble binSearch = new BinSearchDouble((double[]) _binRanges.getNativeArray(), this._numBins,
                this._firstBin, this._lastBin, this._endBounds);

        // Any interval other than OPEN_RIGHT falls through to the open-left searches below.
        if (this._boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {

            // Uses the effective outer-bound mode, which setBinLimits sets to OPEN when the window
            // stops short of the top stored bin.
            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                // With no mask, every entry is read and searched.
                if (nullMask == null) {

                    for (int i = 0; i < resultCount; i++) {

                        double value = values.getValue(i);

                        int binIndex = binSearch
                                .SearchOpenRightOuterRightClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            // Out-of-range or unmatched values become null; coordResult keeps its
                            // initial value at that slot.
                            maskResult.setNull(i, true);
                        }
                        else {
                            // toInternalIndex converts the storage bin to supplied-bin order, the
                            // order _coordinates uses. For 5 descending bins, stored bin 4 reads
                            // coordinate 0.
                            coordResult.setValue(i, _coordinates
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {

                    // With a mask, flagged entries are copied as null and never read.
                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            double value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                coordResult.setValue(i, _coordinates
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            // Masked input stays null in the result, so the output mask always
                            // covers the input mask.
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {

                // OPEN outer mode: the window's upper edge is excluded, as for an inner window
                // edge.
                if (nullMask == null) {
                    for (int i = 0; i < resultCount; i++) {

                        double value = values.getValue(i);

                        // With ranges [0,10,10,20] and the full window, 20 here is clamped or
                        // rejected by endBounds instead of mapping to bin 1.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            coordResult.setValue(i, _coordinates
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {
                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            double value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                coordResult
                                        .setValue(i,
                                                _coordinates
                                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }

        }
        else {

            // Open-left rules: bins include their upper value and exclude their lower value.
            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < resultCount; i++) {

                        double value = values.getValue(i);

                        // With ranges [0,10,10,20], the value 10 maps to bin 0's coordinate here
                        // rather than bin 1's.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            coordResult.setValue(i, _coordinates
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {

                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            double value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                coordResult.setValue(i, _coordinates
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {

                // Open-left with an open outer edge: a value on the window's lower edge is clamped
                // or rejected.
                if (nullMask == null) {
                    for (int i = 0; i < resultCount; i++) {

                        double value = values.getValue(i);

                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            coordResult.setValue(i, _coordinates
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {
                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            double value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                coordResult
                                        .setValue(i,
                                                _coordinates
                                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }

        }

        // A mask with no nulls is replaced by null, so callers receive a null mask whenever every
        // entry mapped.
        if (!maskResult.hasNullValues()) {
            maskResult = null;
        }

        result = new IAxisMap.ArrayResult(coordResult, maskResult);

        return result;
    }

    /**
     * Same flow as the double mapper, over BigDecimal ranges. Comparisons use compareTo, so
     * differences in scale never move a value between bins.
     */
    private IAxisMap.ArrayResult mapBigDecimalValuesToCoordinates(
            ArrayBigDecimal values, NullMask nullMask) {

        IAxisMap.ArrayResult result;

        int resultCount = values.getNumValues();
        Dimensions dims = values.getDimensions();
        ArrayFloat coordResult = new ArrayFloat(dims);
        NullMask maskResult = new NullMask(dims);

        // Window bounds and end rules match those of the double mapper; only the element type
        // differs.
        BinSearchBigDecimal binSearch = new BinSearchBigDecimal(
                (BigDecimal[]) _binRanges.getNativeArray(), this._numBins,
                this._firstBin, this._lastBin, this._endBounds);

        // OPEN_RIGHT selects the lower-inclusive searches, as in the double mapper.
        if (this._boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {

            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < resultCount; i++) {

                        BigDecimal value = values.getValue(i);

                        // Value 10.00 against ranges [0,10.0,10.0,20] lands in bin 1 here, since
                        // compareTo treats the two scales as equal.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            // Coordinates are looked up in supplied order through the same mirror
                            // as in the double mapper.
                            coordResult.setValue(i, _coordinates
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {

                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            BigDecimal value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                coordResult.setValue(i, _coordinates
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            // Masked BigDecimal entries are skipped without reading them, so a
                            // null element in a masked slot is never touched.
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {

                if (nullMask == null) {
                    for (int i = 0; i < resultCount; i++) {

                        BigDecimal value = values.getValue(i);

                        // The outer upper edge is excluded under OPEN, whether configured or
                        // forced by a narrowed window.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            coordResult.setValue(i, _coordinates
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {
                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            BigDecimal value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                coordResult
                                        .setValue(i,
                                                _coordinates
                                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }

        }
        else {

            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < resultCount; i++) {

                        BigDecimal value = values.getValue(i);

                        // Upper-inclusive BigDecimal bins with a closed lower window edge.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            coordResult.setValue(i, _coordinates
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {

                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            BigDecimal value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                coordResult.setValue(i, _coordinates
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {

                if (nullMask == null) {
                    for (int i = 0; i < resultCount; i++) {

                        BigDecimal value = values.getValue(i);

                        // Both edges of the lower end are open: a value equal to the first lower
                        // bound does not map unless endBounds clamps it.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            coordResult.setValue(i, _coordinates
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {
                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            BigDecimal value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                coordResult
                                        .setValue(i,
                                                _coordinates
                                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }

        }

        // As in the other mappers, an all-clear mask is returned as null.
        if (!maskResult.hasNullValues()) {
            maskResult = null;
        }

        result = new IAxisMap.ArrayResult(coordResult, maskResult);

        return result;
    }

    /**
     * Date version of the value-to-coordinate mapper. It compares millisecond times, so dates
     * differing only below a millisecond are not distinguished.
     */
    private IAxisMap.ArrayResult mapDateValuesToCoordinates(ArrayDate values,
                                                           NullMask nullMask) {
        IAxisMap.ArrayResult result;

        int resultCount = values.getNumValues();
        Dimensions dims = values.getDimensions();
        ArrayFloat coordResult = new ArrayFloat(dims);
        NullMask maskResult = new NullMask(dims);

        // The cast relies on Date storage exposing a Date[] native array.
        BinSearchDate binSearch = new BinSearchDate((Date[]) _binRanges.getNativeArray(), this._numBins,
                this._firstBin, this._lastBin, this._endBounds);

        // The interval and the effective outer mode together pick one of the four Date searches
        // for the whole call.
        if (this._boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {

            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < resultCount; i++) {

                        Date value = values.getValue(i);

                        // A date on the last upper bound maps to the last window bin here.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            // Dates before or after the window that endBounds does not clamp end
                            // up null.
                            maskResult.setNull(i, true);
                        }
                        else {
                            coordResult.setValue(i, _coordinates
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {

                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            Date value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                coordResult.setValue(i, _coordinates
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            // A masked date is neither read nor compared, so a null Date in that
                            // slot causes no exception.
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {

                if (nullMask == null) {
                    for (int i = 0; i < resultCount; i++) {

                        Date value = values.getValue(i);

                        // Under the open outer mode, a date equal to the last upper bound is not
                        // binned directly.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            coordResult.setValue(i, _coordinates
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {
                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            Date value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                coordResult
                                        .setValue(i,
                                                _coordinates
                                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }

        }
        else {

            // Upper-inclusive date bins: a date on a shared edge goes to the earlier bin.
            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < resultCount; i++) {

                        Date value = values.getValue(i);

                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            coordResult.setValue(i, _coordinates
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {

                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            Date value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                coordResult.setValue(i, _coordinates
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {

                if (nullMask == null) {
                    for (int i = 0; i < resultCount; i++) {

                        Date value = values.getValue(i);

                        // A date equal to the first lower bound is treated as outside the window.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            coordResult.setValue(i, _coordinates
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {
                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            Date value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                coordResult
                                        .setValue(i,
                                                _coordinates
                                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }

        }

        // The mask is dropped when no entry is null.
        if (!maskResult.hasNullValues()) {
            maskResult = null;
        }

        result = new IAxisMap.ArrayResult(coordResult, maskResult);

        return result;
    }

    /**
     * Entry point for value-to-coordinate mapping. It picks the typed mapper from the input's
     * class and requires stored ranges of the matching kind. Integer input against double ranges
     * is accepted after conversion to ArrayDouble. BigDecimal input against double ranges, or Date
     * input against numeric ranges, throws IllegalArgumentException.
     */
    public IAxisMap.ArrayResult mapValuesToCoordinates(Array values, NullMask nullMask) {

        IAxisMap.ArrayResult result = null;

        int resultCount = values.getNumValues();
        Dimensions dims = values.getDimensions();
        ArrayFloat coordResult = new ArrayFloat(dims);
        NullMask maskResult = new NullMask(dims);

        Class dataType = values.getDataClass();

        // BigDecimal is tested before the generic numeric check, so it never reaches the double
        // path.
        if (dataType == BigDecimal.class) {
            if (_binRanges.getDataClass() == BigDecimal.class) {
                result = mapBigDecimalValuesToCoordinates(new ArrayBigDecimal(values), nullMask);
            }
            else {
                throw new IllegalArgumentException("Data type does not match");
            }
        }
        else if (Common.isDataTypeNumeric(dataType)) {
            // Numeric storage is recognised by its double.class data class.
            if (_binRanges.getDataClass() == double.class) {
                result = mapDoubleValuesToCoordinates(new ArrayDouble(values), nullMask);
            }
            else {
                throw new IllegalArgumentException("Data type does not match");
            }
        }
        else if (dataType == Date.class) {
            if (_binRanges.getDataClass() == Date.class) {
                result = mapDateValuesToCoordinates(new ArrayDate(values), nullMask);
            }
            else {
                throw new IllegalArgumentException("Data type does not match");
            }
        }
        else {
            // Any other input class, such as strings, is rejected even when its count matches.
            throw new IllegalArgumentException(
                    "Invalid data type for binned axes");
        }

        return result;

    }

    /**
     * Inverse lookup: finds which bin's coordinate span holds each coordinate and returns that
     * bin's midpoint value. The spans and the window are in supplied-bin order, and
     * toInternalIndex then reaches the midpoint in storage order.
     */
    private IAxisMap.ArrayResult mapCoordinatesToBigDecimalValues(ArrayFloat coordinates,
            NullMask nullMask) {
        IAxisMap.ArrayResult result = null;

        int numCoords = coordinates.getNumValues();
        Dimensions dims = coordinates.getDimensions();
        // The cast relies on _binRanges being BigDecimal, which the dispatcher checks before
        // calling.
        ArrayBigDecimal values = (ArrayBigDecimal) _values;
        ArrayBigDecimal valueResult = new ArrayBigDecimal(dims);
        NullMask maskResult = new NullMask(dims);

        // The window is taken in supplied-bin order because _coordinateRanges is laid out that
        // way.
        int firstBin = getInternalFirstBin();
        int lastBin = getInternalLastBin();
        BinSearchFloat binSearch = new BinSearchFloat(this._coordinateRanges.getNativeArrayFloat(),
                this._numBins, firstBin, lastBin, this._endBounds);

        // The interval and outer-mode settings are applied to coordinate spans the same way they
        // are applied to data values.
        if (this._boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {

            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < numCoords; i++) {

                        float value = coordinates.getValue(i);

                        // With default coordinates 0,1,2 and padding 0.5, coordinate 1.2 lies in
                        // [0.5,1.5), so it returns bin 1's midpoint.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            // The bin found is in supplied order; toInternalIndex mirrors it back
                            // to storage order, where _values lives.
                            valueResult.setValue(i, values
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {

                    for (int i = 0; i < numCoords; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            float value = coordinates.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                valueResult.setValue(i, values
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            // Masked coordinates are copied as null without being searched.
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {

                if (nullMask == null) {
                    for (int i = 0; i < numCoords; i++) {

                        float value = coordinates.getValue(i);

                        // A coordinate exactly on the padded upper end, such as 2.5 above, is
                        // clamped or rejected here.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            valueResult.setValue(i, values
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {
                    for (int i = 0; i < numCoords; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            float value = coordinates.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                valueResult.setValue(i, values
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }

        }
        else {
            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < numCoords; i++) {

                        float value = coordinates.getValue(i);

                        // Upper-inclusive coordinate spans: 0.5 returns bin 0's midpoint.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            valueResult.setValue(i, values
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {

                    for (int i = 0; i < numCoords; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            float value = coordinates.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                valueResult.setValue(i, values
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {

                if (nullMask == null) {
                    for (int i = 0; i < numCoords; i++) {

                        float value = coordinates.getValue(i);

                        // A coordinate equal to the padded lower end, -0.5 above, is outside the
                        // window under this mode.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            valueResult.setValue(i, values
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {
                    for (int i = 0; i < numCoords; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            float value = coordinates.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                valueResult.setValue(i, values
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
        }

        // The mask is dropped when every coordinate mapped.
        if (!maskResult.hasNullValues()) {
            maskResult = null;
        }

        result = new IAxisMap.ArrayResult(valueResult, maskResult);

        return result;
    }

    /**
     * Double version of the coordinate-to-value lookup; it returns bin midpoints such as 12.5 for
     * a bin from 10 to 15.
     */
    private IAxisMap.ArrayResult mapCoordinatesToDoubleValues(ArrayFloat coordinates,
            NullMask nullMask) {
        IAxisMap.ArrayResult result = null;

        int numCoords = coordinates.getNumValues();
        Dimensions dims = coordinates.getDimensions();
        // The cast relies on double storage, which the dispatcher checks by data class.
        ArrayDouble values = (ArrayDouble) _values;
        ArrayDouble valueResult = new ArrayDouble(dims);
        NullMask maskResult = new NullMask(dims);

        // The window ends are converted to supplied order before searching the coordinate spans.
        int firstBin = getInternalFirstBin();
        int lastBin = getInternalLastBin();
        BinSearchFloat binSearch = new BinSearchFloat(this._coordinateRanges.getNativeArrayFloat(), this._numBins,
                firstBin, lastBin, this._endBounds);

        // The interval picks lower-inclusive or upper-inclusive span matching for the whole call.
        if (this._boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {
            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < numCoords; i++) {

                        float value = coordinates.getValue(i);

                        // Coordinates outside the outer span edges are clamped into an end bin or
                        // rejected according to endBounds.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            // All coordinates inside one span return the same midpoint, so mapping
                            // a value to a coordinate and back yields its bin's midpoint, not the
                            // value itself.
                            valueResult.setValue(i, values
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {

                    for (int i = 0; i < numCoords; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            float value = coordinates.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                valueResult.setValue(i, values
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {
                if (nullMask == null) {
                    for (int i = 0; i < numCoords; i++) {

                        float value = coordinates.getValue(i);

                        // Open outer edge applied to coordinate spans.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            valueResult.setValue(i, values
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {
                    for (int i = 0; i < numCoords; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            float value = coordinates.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                valueResult.setValue(i, values
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
        }
        else {
            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < numCoords; i++) {

                        float value = coordinates.getValue(i);

                        // Closed lower edge, with upper-inclusive spans.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            valueResult.setValue(i, values
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {

                    for (int i = 0; i < numCoords; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            float value = coordinates.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                valueResult.setValue(i, values
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {
                if (nullMask == null) {
                    for (int i = 0; i < numCoords; i++) {

                        float value = coordinates.getValue(i);

                        // Both the span lower edges and the outer lower edge are excluded.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            valueResult.setValue(i, values
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {
                    for (int i = 0; i < numCoords; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            float value = coordinates.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                valueResult.setValue(i, values
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
        }

        // A null mask in the result means every coordinate mapped to a value.
        if (!maskResult.hasNullValues()) {
            maskResult = null;
        }

        result = new IAxisMap.ArrayResult(valueResult, maskResult);

        return result;
    }

    /**
     * Date version of the coordinate-to-value lookup; it returns each bin's midpoint date,
     * truncated to whole milliseconds by _createValues.
     */
    private IAxisMap.ArrayResult mapCoordinatesToDateValues(ArrayFloat coordinates,
                                                       NullMask nullMask) {
        IAxisMap.ArrayResult result = null;

        int numCoords = coordinates.getNumValues();
        Dimensions dims = coordinates.getDimensions();
        // Midpoint dates in storage order, built once by _createValues.
        ArrayDate values = (ArrayDate) _values;
        ArrayDate valueResult = new ArrayDate(dims);
        NullMask maskResult = new NullMask(dims);

        // Coordinates use supplied order, like the other coordinate lookups.
        int firstBin = getInternalFirstBin();
        int lastBin = getInternalLastBin();
        // The same float search serves all three value types, since coordinates are always float.
        BinSearchFloat binSearch = new BinSearchFloat(this._coordinateRanges.getNativeArrayFloat(), this._numBins,
                firstBin, lastBin, this._endBounds);

        if (this._boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {
            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < numCoords; i++) {

                        float value = coordinates.getValue(i);

                        // A coordinate on the upper padded edge returns the last window bin's
                        // midpoint date.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            // The mirror back to storage order picks the midpoint date of the
                            // matching bin.
                            valueResult.setValue(i, values
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {

                    for (int i = 0; i < numCoords; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            float value = coordinates.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                valueResult.setValue(i, values
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {
                if (nullMask == null) {
                    for (int i = 0; i < numCoords; i++) {

                        float value = coordinates.getValue(i);

                        // Open outer edge: the upper padded edge is not accepted directly.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            valueResult.setValue(i, values
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {
                    for (int i = 0; i < numCoords; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            float value = coordinates.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                valueResult.setValue(i, values
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
        }
        else {
            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < numCoords; i++) {

                        float value = coordinates.getValue(i);

                        // On a shared span edge the earlier bin wins.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            valueResult.setValue(i, values
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {

                    for (int i = 0; i < numCoords; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            float value = coordinates.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                valueResult.setValue(i, values
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {
                if (nullMask == null) {
                    for (int i = 0; i < numCoords; i++) {

                        float value = coordinates.getValue(i);

                        // An open lower outer edge for coordinate spans.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            valueResult.setValue(i, values
                                    .getValue(toInternalIndex(binIndex)));
                        }
                    }
                }
                else {
                    for (int i = 0; i < numCoords; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            float value = coordinates.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                valueResult.setValue(i, values
                                        .getValue(toInternalIndex(binIndex)));
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
        }

        // The mask is cleared to null when unused.
        if (!maskResult.hasNullValues()) {
            maskResult = null;
        }

        result = new IAxisMap.ArrayResult(valueResult, maskResult);

        return result;
    }

    /**
     * Dispatches on the stored range class rather than on the input, since coordinates are always
     * float. A stored class other than BigDecimal or double is taken to be Date.
     */
    public IAxisMap.ArrayResult mapCoordinatesToValues(ArrayFloat coordinates,
            NullMask nullMask) {
        IAxisMap.ArrayResult result = null;

        int numCoords = coordinates.getNumValues();
        Dimensions dims = coordinates.getDimensions();

        if (this._binRanges.getDataClass() == BigDecimal.class) {
            result = this.mapCoordinatesToBigDecimalValues(coordinates,
                    nullMask);
        }
        else if (this._binRanges.getDataClass() == double.class) {
            result = this.mapCoordinatesToDoubleValues(coordinates, nullMask);
        }
        else {
            result = this.mapCoordinatesToDateValues(coordinates, nullMask);
        }

        return result;
    }

    // IBinnedAxisMapInfo interface
    public int getNumBins() {
        // Counts only the bins inside the current window: with _numBins 5 and stored window 1..3
        // it returns 3.
        return (this._lastBin - this._firstBin + 1);
    }

    /**
     * Midpoints of the window's bins in supplied order. Ascending data walks the stored bins first
     * to last and descending data walks them last to first, so the first returned value belongs to
     * the first supplied bin in the window.
     */
    public Array getValues() {
        Array v = null;

        ArrayInt indices;

        // Starts empty; pushBack appends one index per window bin.
        indices = new ArrayInt(new Dimensions(0));

        if (this._valueOrder == ASCENDING_ORDER) {
            for (int i = this._firstBin; i <= this._lastBin; i++) {
                indices.pushBack(i);
            }
        }
        else {
            for (int i = this._lastBin; i >= this._firstBin; i--) {
                indices.pushBack(i);
            }
        }

        // getValuesAtIndices gathers the midpoints in the order the indices were pushed.
        v = _values.getValuesAtIndices(indices);

        return v;
    }

    /**
     * Coordinates of the window bins, taken as a run of getNumBins entries starting at the window
     * start in supplied order.
     */
    public ArrayFloat getCoordinates() {
        ArrayFloat v = null;

        int firstBin = this.getInternalFirstBin();
        int numBins = this.getNumBins();
        v = new ArrayFloat(_coordinates.getSubarray(firstBin, numBins));

        return v;
    }

    /**
     * Like the value-to-coordinate mapper, but it writes a bin number counted from the window
     * start in supplied order, so 0 always means the first visible bin.
     */
    private IAxisMap.ArrayResult mapDoubleValuesToBinIndices(ArrayDouble values,
            NullMask nullMask) {

        IAxisMap.ArrayResult result = null;

        int resultCount = values.getNumValues();
        Dimensions dims = values.getDimensions();
        // Integer results; slots of null entries keep the array's initial value and should be read
        // through the mask.
        ArrayInt binResult = new ArrayInt(dims);
        NullMask maskResult = new NullMask(dims);

        // The search runs in storage order over the stored window.
        BinSearchDouble binSearch = new BinSearchDouble((double[]) _binRanges.getNativeArray(), this._numBins,
                this._firstBin, this._lastBin, this._endBounds);

        // Window start in supplied order, subtracted after mirroring so results are relative to
        // the window. With 5 descending bins and stored window 1..3, stored bin 3 mirrors to
        // supplied bin 1, and 1 - 1 gives 0.
        int firstBin = this.getInternalFirstBin();

        // The interval choice is the same as for coordinates; only the written result differs.
        if (this._boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {

            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < resultCount; i++) {

                        double value = values.getValue(i);

                        // Ranges [0,10,10,20,20,30] with the full ascending window: 15 gives 1 and
                        // 30 gives 2.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            // For ascending data this is just the bin number minus the stored
                            // first bin.
                            binResult.setValue(i,
                                    this.toInternalIndex(binIndex) - firstBin);
                        }
                    }
                }
                else {

                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            double value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                // Masked entries are skipped, and unmasked ones receive the same
                                // window-relative number as in the unmasked loop.
                                binResult.setValue(i, this
                                        .toInternalIndex(binIndex)
                                        - firstBin);
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {
                if (nullMask == null) {
                    for (int i = 0; i < resultCount; i++) {

                        double value = values.getValue(i);

                        // Under the open outer mode, a value on the upper window edge gets no bin
                        // number unless endBounds clamps it to the last visible bin.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            binResult.setValue(i,
                                    this.toInternalIndex(binIndex) - firstBin);
                        }
                    }
                }
                else {
                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            double value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                binResult.setValue(i, this
                                        .toInternalIndex(binIndex)
                                        - firstBin);
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
        }
        else {
            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < resultCount; i++) {

                        double value = values.getValue(i);

                        // Upper-inclusive bins: 10 against [0,10,10,20] gives 0.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            binResult.setValue(i,
                                    this.toInternalIndex(binIndex) - firstBin);
                        }
                    }
                }
                else {

                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            double value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                binResult.setValue(i, this
                                        .toInternalIndex(binIndex)
                                        - firstBin);
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {
                if (nullMask == null) {
                    for (int i = 0; i < resultCount; i++) {

                        double value = values.getValue(i);

                        // A value on the window's lower edge is clamped to 0 or rejected under
                        // this mode.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            binResult.setValue(i,
                                    this.toInternalIndex(binIndex) - firstBin);
                        }
                    }
                }
                else {
                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            double value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                binResult.setValue(i, this
                                        .toInternalIndex(binIndex)
                                        - firstBin);
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
        }

        // The mask is dropped when every value received a bin number.
        if (!maskResult.hasNullValues()) {
            maskResult = null;
        }

        // The result pairs the bin numbers with the mask in the same ArrayResult shape as the
        // coordinate mappers.
        result = new IAxisMap.ArrayResult(binResult, maskResult);

        return result;
    }

    /**
     * Date version of value-to-bin-number mapping, relative to the window start in supplied order.
     */
    private IAxisMap.ArrayResult mapDateValuesToBinIndices(ArrayDate values,
                                                      NullMask nullMask) {

        IAxisMap.ArrayResult result = null;

        int resultCount = values.getNumValues();
        Dimensions dims = values.getDimensions();
        ArrayInt binResult = new ArrayInt(dims);
        NullMask maskResult = new NullMask(dims);

        // The search runs over the stored Date pairs within the stored window.
        BinSearchDate binSearch = new BinSearchDate((Date[]) _binRanges.getNativeArray(), this._numBins,
                this._firstBin, this._lastBin, this._endBounds);

        // Supplied-order window start, subtracted from each mirrored bin.
        int firstBin = this.getInternalFirstBin();

        if (this._boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {

            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < resultCount; i++) {

                        Date value = values.getValue(i);

                        // A date on the last upper bound gets the last window bin under the closed
                        // outer mode.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            // For ascending data the mirror is the identity, so the result is the
                            // stored bin minus the window start.
                            binResult.setValue(i,
                                    this.toInternalIndex(binIndex) - firstBin);
                        }
                    }
                }
                else {

                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            Date value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                binResult.setValue(i, this
                                        .toInternalIndex(binIndex)
                                        - firstBin);
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {
                if (nullMask == null) {
                    for (int i = 0; i < resultCount; i++) {

                        Date value = values.getValue(i);

                        // Under the open outer mode, a date equal to the upper bound is handled by
                        // the end-bounds rule.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            binResult.setValue(i,
                                    this.toInternalIndex(binIndex) - firstBin);
                        }
                    }
                }
                else {
                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            Date value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                binResult.setValue(i, this
                                        .toInternalIndex(binIndex)
                                        - firstBin);
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
        }
        else {
            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < resultCount; i++) {

                        Date value = values.getValue(i);

                        // A date on a shared edge counts toward the earlier bin here.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            binResult.setValue(i,
                                    this.toInternalIndex(binIndex) - firstBin);
                        }
                    }
                }
                else {

                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            Date value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                binResult.setValue(i, this
                                        .toInternalIndex(binIndex)
                                        - firstBin);
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {
                if (nullMask == null) {
                    for (int i = 0; i < resultCount; i++) {

                        Date value = values.getValue(i);

                        // A date on the lower window edge counts as outside the window.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            binResult.setValue(i,
                                    this.toInternalIndex(binIndex) - firstBin);
                        }
                    }
                }
                else {
                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            Date value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                binResult.setValue(i, this
                                        .toInternalIndex(binIndex)
                                        - firstBin);
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
        }

        // The mask becomes null when unused.
        if (!maskResult.hasNullValues()) {
            maskResult = null;
        }

        result = new IAxisMap.ArrayResult(binResult, maskResult);

        return result;
    }

    /**
     * BigDecimal version of value-to-bin-number mapping; compareTo makes edge matching independent
     * of scale.
     */
    private IAxisMap.ArrayResult mapBigDecimalValuesToBinIndices(ArrayBigDecimal values,
            NullMask nullMask) {

        IAxisMap.ArrayResult result = null;

        int resultCount = values.getNumValues();
        Dimensions dims = values.getDimensions();
        ArrayInt binResult = new ArrayInt(dims);
        NullMask maskResult = new NullMask(dims);

        // The search covers the stored window in storage order.
        BinSearchBigDecimal binSearch = new BinSearchBigDecimal(
                (BigDecimal[]) _binRanges.getNativeArray(), this._numBins,
                this._firstBin, this._lastBin, this._endBounds);

        // Supplied-order window start used to make results window-relative.
        int firstBin = this.getInternalFirstBin();

        if (this._boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {

            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < resultCount; i++) {

                        BigDecimal value = values.getValue(i);

                        // A value on the last upper bound gets the last window bin here.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            // The result counts from 0 at the first visible bin in supplied order.
                            binResult.setValue(i,
                                    this.toInternalIndex(binIndex) - firstBin);
                        }
                    }
                }
                else {

                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            BigDecimal value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                binResult.setValue(i, this
                                        .toInternalIndex(binIndex)
                                        - firstBin);
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {
                if (nullMask == null) {
                    for (int i = 0; i < resultCount; i++) {

                        BigDecimal value = values.getValue(i);

                        // Under the open outer mode, a value on the upper edge is clamped or
                        // rejected.
                        int binIndex = binSearch
                                .SearchOpenRightOuterRightOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            binResult.setValue(i,
                                    this.toInternalIndex(binIndex) - firstBin);
                        }
                    }
                }
                else {
                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            BigDecimal value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenRightOuterRightOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                binResult.setValue(i, this
                                        .toInternalIndex(binIndex)
                                        - firstBin);
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
        }
        else {
            if (this._currOuterOpenBound == OuterOpenBoundEnum.CLOSED) {
                if (nullMask == null) {

                    for (int i = 0; i < resultCount; i++) {

                        BigDecimal value = values.getValue(i);

                        // Upper-inclusive BigDecimal bins with a closed lower window edge.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftClosed(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            binResult.setValue(i,
                                    this.toInternalIndex(binIndex) - firstBin);
                        }
                    }
                }
                else {

                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            BigDecimal value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftClosed(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                binResult.setValue(i, this
                                        .toInternalIndex(binIndex)
                                        - firstBin);
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
            else {
                if (nullMask == null) {
                    for (int i = 0; i < resultCount; i++) {

                        BigDecimal value = values.getValue(i);

                        // A value equal to the first lower bound falls outside the window under
                        // this mode.
                        int binIndex = binSearch
                                .SearchOpenLeftOuterLeftOpen(value);

                        // If the bin index is -1, then we're out of
                        // range
                        if (binIndex == -1) {
                            maskResult.setNull(i, true);
                        }
                        else {
                            binResult.setValue(i,
                                    this.toInternalIndex(binIndex) - firstBin);
                        }
                    }
                }
                else {
                    for (int i = 0; i < resultCount; i++) {

                        // Check if this value should be ignored
                        if (nullMask.getNull(i) == false) {

                            BigDecimal value = values.getValue(i);

                            int binIndex = binSearch
                                    .SearchOpenLeftOuterLeftOpen(value);

                            // If the bin index is -1, then we're out of
                            // range
                            if (binIndex == -1) {
                                maskResult.setNull(i, true);
                            }
                            else {
                                binResult.setValue(i, this
                                        .toInternalIndex(binIndex)
                                        - firstBin);
                            }
                        }
                        else {
                            maskResult.setNull(i, true);
                        }
                    }
                }
            }
        }

        // The mask becomes null when every value mapped.
        if (!maskResult.hasNullValues()) {
            maskResult = null;
        }

        result = new IAxisMap.ArrayResult(binResult, maskResult);

        return result;
    }

    /**
     * Entry point for value-to-bin-number mapping, with the same type checks as
     * mapValuesToCoordinates. The local result arrays built here are not what gets returned; the
     * typed mapper builds its own.
     */
    public IAxisMap.ArrayResult mapValuesToBinIndices(Array values, NullMask nullMask) {
        IAxisMap.ArrayResult result = null;

        int resultCount = values.getNumValues();
        Dimensions dims = values.getDimensions();
        ArrayInt valueResult = new ArrayInt(dims);
        NullMask maskResult = new NullMask(dims);

        Class dataType = values.getDataClass();

        // BigDecimal is checked before the generic numeric test, so it is never converted to
        // double.
        if (dataType == BigDecimal.class) {

            if (_binRanges.getDataClass() == BigDecimal.class) {
                result = mapBigDecimalValuesToBinIndices(new ArrayBigDecimal(values), nullMask);
            }
            else {
                throw new IllegalArgumentException("Data type does not match");
            }

        }
        else if (Common.isDataTypeNumeric(dataType)) {

            // Integer and other numeric input is converted to ArrayDouble to match double storage.
            if (_binRanges.getDataClass() == double.class) {
                result = mapDoubleValuesToBinIndices(new ArrayDouble(values), nullMask);
            }
            else {
                throw new IllegalArgumentException("Data type does not match");
            }

        }
        else if (dataType == Date.class) {

            // Date input requires Date storage; any mismatch throws.
            if (_binRanges.getDataClass() == Date.class) {
                result = mapDateValuesToBinIndices(new ArrayDate(values), nullMask);
            }
            else {
                throw new IllegalArgumentException("Data type does not match");
            }

        }
        else {
            // Input classes outside the three supported kinds are rejected.
            throw new IllegalArgumentException(
                    "Invalid data type for binned axes");
        }

        return result;
    }

    /**
     * Boundary coordinates of the window's bins: each bin's lower span edge, followed by the last
     * bin's upper edge, numBins+1 values in all. Coordinates 0,1,2 with padding 0.5 give [-0.5,
     * 0.5, 1.5, 2.5].
     */
    public ArrayFloat getBinRangeCoordinates() {
        ArrayFloat v = null;

        int numBins = this.getNumBins();
        v = new ArrayFloat(new Dimensions(numBins + 1));

        int firstBin = this.getInternalFirstBin();
        // Inner edges are shared midpoints, so the lower edge of each bin is also the upper edge
        // of the one before.
        for (int i = 0; i < numBins; i++) {
            v.setValue(i, this._coordinateRanges
                    .getValue((i + firstBin) * 2));
        }

        // (firstBin + numBins) * 2 - 1 is the upper slot of the window's last bin: for firstBin 0
        // and 3 bins that is slot 5.
        v.setValue(numBins, this._coordinateRanges
                .getValue((firstBin + numBins) * 2 - 1));

        return v;
    }

    public AxisEndBoundsEnum getEndBounds() {
        return this._endBounds;
    }

    /**
     * Lower/upper values of the window bins in supplied order. Descending data is walked backwards
     * over all slots, so each pair comes out upper value first: stored [0,10,10,20,20,30] becomes
     * [30,20,20,10,10,0], as originally supplied.
     */
    public Array getBinRangeValues() {
        Array v = null;

        ArrayInt indices = new ArrayInt(new Dimensions(0));

        // Slot range of the stored window: bins 1..2 cover slots 2 through 5.
        int startIndex = this._firstBin * 2;
        int endIndex = this._lastBin * 2 + 1;

        if (this._valueOrder == ASCENDING_ORDER) {
            for (int i = startIndex; i <= endIndex; i++) {
                indices.pushBack(i);
            }
        }
        else {
            for (int i = endIndex; i >= startIndex; i--) {
                indices.pushBack(i);
            }
        }

        v = _binRanges.getValuesAtIndices(indices);

        return v;
    }

    /**
     * User labels for the window bins in supplied order, or null when setBinLabels has not been
     * called.
     */
    public ArrayString getBinLabels() {
        ArrayString v = null;

        if (_userLabels != null) {

            int firstBin = getInternalFirstBin();
            int numBins = getNumBins();

            v = new ArrayString(_userLabels.getSubarray(firstBin, numBins));
        }

        return v;
    }

    /**
     * Builds one label per window bin by joining the formatter's text for its two range values
     * with " - ". For descending data the higher value therefore comes first.
     */
    public ArrayString getBinRangeLabels() {

        ArrayString v = null;

        Array r = this.getBinRangeValues();
        // getBinRangeValues returns two values per bin, so halving gives the bin count.
        int numLabels = r.getNumValues() / 2;
        Dimensions d = new Dimensions(numLabels);

        v = new ArrayString(d);

        ArrayFormatter formatter = new ArrayFormatter(r);

        if (r.getDataClass() == BigDecimal.class) {
            // The currency format is applied only to BigDecimal ranges; double and Date values use
            // the formatter's defaults.
            formatter.setCurrencyFormat(this._currencyFormat);
        }

        for (int i = 0; i < numLabels; i++) {
            StringBuffer buf = new StringBuffer();

            // Slots 2i and 2i+1 are the two ends of label i's bin, in the order getBinRangeValues
            // returned them.
            buf.append(formatter.getString(2 * i));

            buf.append(" - ");

            buf.append(formatter.getString(2 * i + 1));

            v.setValue(i, buf.toString());
        }

        return v;
    }

    // Setters
    public void setLabel(String label) {
        _label = label;
    }

    public void setUnit(String unit) {
        _unit = unit;
    }

    /**
     * Sets the visible window from bin indexes in supplied order; null means the matching axis
     * end. A negative minimum, or a maximum below the resulting minimum, throws, and an index past
     * the last bin is clamped. With 5 bins, (7, null) gives the single bin 4.
     */
    public void setBinLimits(Integer minBin, Integer maxBin) {

        // Set the minimum bin number
        int temp;

        if (minBin != null) {
            temp = minBin.intValue();
            // Only the minimum is checked for negativity; a negative maximum fails the next check
            // instead.
            if (temp < 0) {
                throw new IllegalArgumentException("Invalid bin index");
            }
            // Out-of-range minimum values are clamped to the last bin rather than rejected.
            if (temp >= this._numBins) {
                temp = this._numBins - 1;
            }
            _firstBin = temp;
        }
        else {
            _firstBin = 0;
        }

        // Set the maximum bin number
        if (maxBin != null) {
            temp = maxBin.intValue();
            // Compared against the already clamped minimum: with 5 bins, (7, 2) throws because 2 <
            // 4.
            if (temp < _firstBin) {
                throw new IllegalArgumentException("Invalid bin index");
            }
            if (temp >= this._numBins) {
                temp = this._numBins - 1;
            }
            _lastBin = temp;
        }
        else {
            _lastBin = this._numBins - 1;
        }

        // The indexes so far are in supplied order; for descending data they are mirrored into
        // storage order with the ends swapped. With 5 bins, supplied window 0..1 becomes stored
        // window 3..4.
        if (this._valueOrder == DESCENDING_ORDER) {
            int real_min = this._firstBin;
            int real_max = this._lastBin;

            this._firstBin = this._numBins - 1 - real_max;
            this._lastBin = this._numBins - 1 - real_min;
        }

        // The configured outer mode applies only while the window reaches the edge it governs: the
        // top stored bin for OPEN_RIGHT, stored bin 0 otherwise. At an inner window edge it is
        // forced to OPEN. When bins touch, a value on that edge then counts as beyond the window,
        // since it belongs to the hidden neighbouring bin.
        if (this._boundsInterval == BoundsIntervalEnum.OPEN_RIGHT) {
            if (this._lastBin == this._numBins - 1) {
                this._currOuterOpenBound = this._outerOpenBound;
            }
            else {
                this._currOuterOpenBound = OuterOpenBoundEnum.OPEN;
            }
        }
        else {
            if (this._firstBin == 0) {
                this._currOuterOpenBound = this._outerOpenBound;
            }
            else {
                this._currOuterOpenBound = OuterOpenBoundEnum.OPEN;
            }
        }
    }

    /**
     * Replaces the default positions with caller coordinates in supplied-bin order, one per bin
     * across the whole axis rather than the window. They must be non-decreasing, and passing null
     * restores 0..n-1. In either case the coordinates and their spans are rebuilt immediately.
     */
    public void setCoordinates(ArrayFloat values) {
        if (values != null) {
            int numValues = values.getNumValues();

            // The count must equal _numBins regardless of the current window.
            if (numValues != _numBins) {
                throw new IllegalArgumentException(
                        "Invalid number of coordinates");
            }

            // Confirm that the specified values are monotonic.
            for (int i = 0; i < numValues - 1; i++) {
                // Equal neighbours are accepted; a decrease such as 2 followed by 1 throws before
                // anything is stored.
                if (values.getValue(i) > values.getValue(i + 1)) {
                    throw new IllegalArgumentException(
                            "Specified coordinates are not monotonic");
                }
            }
            _userCoordinates = values;
        }
        else {
            _userCoordinates = null;
        }

        // Copies the chosen positions into a new _coordinates and rebuilds the spans, so later
        // lookups see the new layout.
        updateCoordinates();
    }

    /**
     * Only the outer span edges depend on padding, so only the spans are rebuilt; the coordinates
     * stay as they are.
     */
    public void setCoordinatePadding(float padding) {
        this._coordinatePadding = padding;
        updateCoordinateRanges();
    }

    /**
     * The padding mode changes how the two outer span edges are derived, so the spans are rebuilt
     * at once.
     */
    public void setBinCoordinatePadding(BinCoordinatePaddingEnum theBinCoordinatePadding) {
        this._binCoordinatePadding = theBinCoordinatePadding;
        updateCoordinateRanges();
    }

    /**
     * Labels are kept for all bins in supplied order, and getBinLabels slices them to the window.
     * The count must equal _numBins.
     */
    public void setBinLabels(ArrayString binLabels) {
        if (binLabels.getNumValues() != this._numBins) {
            throw new IllegalArgumentException("Invalid number of labels");
        }
        _userLabels = binLabels;

    }

    // Protected functions
    protected void _createValues() {

        // Create the values
        if (_values == null) {

            // Runs only while _values is null, which holds only before the constructor's call.
            if (_binRanges.getDataClass() == BigDecimal.class) {
                _values = new ArrayBigDecimal(new Dimensions(_numBins));

                for (int i = 0; i < _numBins; i++) {
                    BigDecimal lower = ((ArrayBigDecimal) _binRanges).getValue(i * 2);

                    BigDecimal upper = ((ArrayBigDecimal) _binRanges).getValue(i * 2 + 1);

                    // Midpoint as lower plus half the width. The halving is done at
                    // Common.MAX_BIG_DECIMAL_SCALE with ROUND_DOWN and passed through
                    // Common.rescale before the add. Bounds 10 and 15 give a half-width of 2.5
                    // before rescaling.
                    BigDecimal value = lower.add(Common.rescale(upper
                            .subtract(lower).divide(new BigDecimal(2.0),
                                    Common.MAX_BIG_DECIMAL_SCALE,
                                    BigDecimal.ROUND_DOWN)));

                    ((ArrayBigDecimal) _values).setValue(i, value);
                }
            }
            else if (_binRanges.getDataClass() == double.class) {
                _values = new ArrayDouble(new Dimensions(_numBins));

                for (int i = 0; i < _numBins; i++) {
                    double lower = ((ArrayDouble) _binRanges).getValue(i * 2);
                    double upper = ((ArrayDouble) _binRanges)
                            .getValue(i * 2 + 1);

                    // Lower plus half the width: bounds 10 and 15 give 12.5. A zero-width bin
                    // gives its single bound.
                    double value = lower + ((upper - lower) / 2.0);
                    ((ArrayDouble) _values).setValue(i, value);
                }
            }
            else {
                _values = new ArrayDate(new Dimensions(_numBins));

                for (int i = 0; i < _numBins; i++) {
                    long lower = ((ArrayDate) _binRanges).getValue(i * 2).getTime();
                    long upper = ((ArrayDate) _binRanges).getValue(i * 2 + 1).getTime();

                    // Halving is done in double and cast back, which truncates toward zero: bounds
                    // of 1000 ms and 1003 ms give 1001 ms.
                    long value = (long) (lower + ((upper - lower) / 2.0));
                    ((ArrayDate) _values).setValue(i, new Date(value));

                }
            }
        }
    }

    /**
     * Rebuilds _coordinates for every bin, copying user coordinates when they are set and
     * otherwise using the bin number as the position, then rebuilds the spans that depend on them.
     * _numBins and the padding fields must be set before it runs.
     */
    private void updateCoordinates() {
        int coordCount = this._numBins;
        this._coordinates = new ArrayFloat(new Dimensions(coordCount));

        // Set the coordinate values
        if (_userCoordinates != null) {
            for (int i = 0; i < coordCount; i++) {
                _coordinates.setValue(i, _userCoordinates.getValue(i));
            }
        }
        else {
            for (int i = 0; i < coordCount; i++) {
                // The default spacing of 1 puts bin i at position i, so 3 bins sit at 0, 1 and 2.
                _coordinates.setValue(i, i);
            }
        }

        updateCoordinateRanges();
    }

    /**
     * Gives each bin the coordinate span that maps back to it. Inner edges lie at midpoints
     * between neighbouring coordinates and outer edges are padded beyond the first and last
     * coordinate. Coordinates 0,1,2 with padding 0.5 give [-0.5,0.5, 0.5,1.5, 1.5,2.5].
     */
    private void updateCoordinateRanges() {
        int coordCount = _coordinates.getNumValues();
        _coordinateRanges = new ArrayFloat(new Dimensions(coordCount * 2));

        // Handle the end points
        if (_binCoordinatePadding == BinCoordinatePaddingEnum.NEXT_INNER_BIN
                && (coordCount > 1)) {
            // NEXT_INNER_BIN first extrapolates one spacing outward, 2*c0 - c1, then pads.
            // Coordinates 0,1,2 give -1.5 here and 3.5 at the top end. A single bin has no
            // neighbour, so it takes the plain padding branch.
            _coordinateRanges.setValue(0,
                    (2 * _coordinates.getValue(0) - _coordinates.getValue(1)) - _coordinatePadding);
            _coordinateRanges
                    .setValue(
                            coordCount * 2 - 1,
                            2 * _coordinates.getValue(coordCount - 1)
                                    - _coordinates.getValue(coordCount - 2)
                                    + _coordinatePadding);
        }
        else {
            // Plain padding: the outer edges sit exactly _coordinatePadding beyond the first and
            // last coordinate.
            _coordinateRanges.setValue(0, (_coordinates.getValue(0) - _coordinatePadding));
            _coordinateRanges.setValue(coordCount * 2 - 1, _coordinates.getValue(coordCount - 1)
                    + _coordinatePadding);
        }

        // Set the remaining values
        for (int i = 0; i < coordCount - 1; i++) {
            // The midpoint between bins i and i+1 closes bin i and opens bin i+1, so adjacent
            // spans share an edge and leave no gap. Coordinates 1 and 3 share the edge 2.
            float v = _coordinates.getValue(i)
                    + (_coordinates.getValue(i + 1) - _coordinates.getValue(i))
                    / 2.0f;
            _coordinateRanges.setValue(2 * i + 1, v);
            _coordinateRanges.setValue(2 * i + 2, v);
        }
    }
}
