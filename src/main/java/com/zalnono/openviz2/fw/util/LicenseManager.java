package com.zalnono.openviz2.fw.util;

import java.awt.Container;

/**
 * Stand-in for the licence server, which can't be had: it refuses every licence key and every
 * evaluation, so the viewers' licence checks never pass.
 */
public class LicenseManager
{
    /**
     * Validates a licence key for the given container.
     * @return always false: no key is accepted.
     */
    public static boolean validateLicenseKey(String key, Container container)
    {
        return false;
    }

    /**
     * Validates an evaluation licence of a product version.
     * @param days receives the days left of an evaluation; left as it is
     * @return always 0: no evaluation is active (1 and 2 would mean an active evaluation)
     */
    public static int validateEvaluationLicense(String product, String key, String version, int[] days)
    {
        return 0;
    }
}
