package com.norradex.inforino.core.api.dto;

/**
 * A menu category of the old menu answer (MenuDto.menu_categories). Nothing in the app reads its
 * content.
 */
public class MenuCategoryDto {
}
