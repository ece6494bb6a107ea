package com.misario.parserhelper;

import com.norbevik.interfaces.IElementVersion;
import com.norbevik.version.VersionEnum;

public class ParserDummyVersion
{
    /**
     * The version which is used as default if there is no other version.
     */
    public final static IElementVersion DummyVersion = VersionEnum.TwoZero;
}
