/*
 * Phase that an application state event reports: start, finish or an intermediate step.
 */
package com.valvolia.userinfo;

public enum ApplicationStateType
{
  Start, Finish, PieceOfWork
}
