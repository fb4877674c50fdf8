/*
 * One settings choice that a settings row applies when it is touched.
 */
package com.lorvitro.battlestation;

interface OptionAction {
	void apply();
}
