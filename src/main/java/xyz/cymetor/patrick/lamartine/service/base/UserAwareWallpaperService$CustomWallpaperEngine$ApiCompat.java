/*
 * Declares an empty abstract class with no fields or methods.
 */
package xyz.cymetor.patrick.lamartine.service.base;

public abstract /* synthetic */ class UserAwareWallpaperService$CustomWallpaperEngine$ApiCompat {
}
