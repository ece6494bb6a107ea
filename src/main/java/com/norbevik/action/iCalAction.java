/*
 * Represents one ACTION property. Parsing is handed to a new ActionStrategieTwoZero, which fills
 * the action field and the parameters. toStringConcrete writes them back out as the name, the
 * parameters, a colon and the escaped action text. CloneWithoutData yields a new, empty instance
 * of the same kind.
 */
package com.norbevik.action;

import com.norbevik.enumerations.EnumHelper;
import com.norbevik.enumerations.elements.ElementTypeChilds;
import com.norbevik.interfaces.IElementVersion;
import com.norbevik.interfaces.IParserParseElementCloneable;
import com.norbevik.interfaces.ISupportNoneStandardEnum;
import com.norbevik.parser.ParamParserSpecializedBase;
import com.norbevik.version.VersionHelper;
import com.valretor.StringUtilsNew;

public class iCalAction extends ParamParserSpecializedBase implements IParserParseElementCloneable
{
    /**
     * Stays null until setAction receives a non-null value.
     */
    private ISupportNoneStandardEnum<KnownActionsEnum> action;

    //region Constructor + CloneWithoutData

    public iCalAction() {
        super(ElementTypeChilds.Action, "ACTION");
    }

    @Override
    public IParserParseElementCloneable CloneWithoutData() {
        return new iCalAction();
    }

    //endregion

    //region Strategie specific methods

    @Override
    public boolean CheckVersionSupported(IElementVersion version) {
        return VersionHelper.CheckVersionAllowOnlyAll(version);
    }

    @Override
    protected void ParseConcrete(IElementVersion version, String OriginalValue) {
        ActionStrategieTwoZero p = new ActionStrategieTwoZero();
        p.Parse(version, this, OriginalValue);
    }

    @Override
    protected String toStringConcrete(IElementVersion version) {
        // EnumHelper turns the action into text for the given version, and parameter special
        // characters in that text are escaped before it is placed after the colon.
        return StringUtilsNew.GetStringIfPossible(GetStartsWith(), 0) + paramsToString(version) + ":" + StringUtilsNew.EscapeParamChars(EnumHelper.CallToString(getAction(), version));
    }

    //endregion

    public ISupportNoneStandardEnum<KnownActionsEnum> getAction() {
        return action;
    }

    public void setAction(ISupportNoneStandardEnum<KnownActionsEnum> value) {
        // A null argument is ignored, so an earlier action is kept rather than cleared.
        if (value != null) {
            this.action = value;
        }
    }
}
