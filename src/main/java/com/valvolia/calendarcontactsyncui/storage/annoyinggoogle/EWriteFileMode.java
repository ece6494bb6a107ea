/*
 * Pairs each write mode with a fixed short mode string, which getFileMode returns unchanged.
 */
package com.valvolia.calendarcontactsyncui.storage.annoyinggoogle;

public enum EWriteFileMode
{
    Append("wa"),
    Overwrite("wt");

    private final String fileMode;

    EWriteFileMode(String fileMode)
    {
        this.fileMode = fileMode;
    }

    public String getFileMode()
    {
        return fileMode;
    }
}
