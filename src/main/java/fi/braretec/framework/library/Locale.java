/*
 * Fixed set of language codes; each constant's ordinal follows its position in this list.
 */
package fi.braretec.framework.library;

public enum Locale
{
  EN,
  FI,
  RU,
  DE,
  FR,
  ES,
  IT,
  SV,
  NO,
  PT,
  NL,
  DA,
  CN,
  JA,
  KO,
  PL,
  CS;
}
