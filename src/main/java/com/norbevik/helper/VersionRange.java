/*
 * Immutable pair of the lowest and highest version numbers; the one-argument constructor makes a
 * range holding exactly one version.
 */
package com.norbevik.helper;

public class VersionRange
{
    private final int lowestPossibleVersion;
    private final int highestPossibleVersion;

    public VersionRange(int version)
    {
        this(version, version);
    }

    /**
     * Both bounds are stored as given; they are not reordered.
     */
    public VersionRange(int lowestPossibleVersion, int highestPossibleVersion)
    {
        this.lowestPossibleVersion = lowestPossibleVersion;
        this.highestPossibleVersion = highestPossibleVersion;
    }

    public int getLowestPossibleVersion()
    {
        return lowestPossibleVersion;
    }

    public int getHighestPossibleVersion()
    {
        return highestPossibleVersion;
    }
}
