/*
 * Empty marker interface that EulaAcceptListener checks activities against with instanceof.
 */
package com.evretro.billminderlite;

interface DialogHost
{
}
